/*
 * Collection of e-mail alerts whose only added behaviour is creating an EMailAlert for each index,
 * with this collection as its owner.
 */
package structs;

public class EMailAlerts extends EMailAlertsBase {
//------------------------------------------------------------------------------

	public EMailAlerts(byte dsIdx, boolean mandatory) {
		super(dsIdx,mandatory);

	}

//------------------------------------------------------------------------------

	protected void NewDataStruct(short idx) {
		entities.add(new EMailAlert(dsIdx, idx, this));
	}
	
}
