/*
 * Single e-mail alert element that only passes the group index, element index and owner to its
 * base.
 */
package structs;

public class EMailAlert extends EMailAlertBase {
//------------------------------------------------------------------------------

	public EMailAlert(byte dsIdx, short idx, EMailAlerts emas) {
		super(dsIdx, idx, emas);
	}

//------------------------------------------------------------------------------	

}
