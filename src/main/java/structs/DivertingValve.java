/*
 * Drives one diverting valve from the mode given to Diverting. Logic turns that mode into outputs
 * stored in data group 4, and Actuation pushes the stored values to expansion hardware. Group 0
 * field 1 picks the type: 0 (analog) and 1 (six-way) write a position and an analog value, while 2
 * and 3 drive one or two digital outputs, with DHW or heating/cooling polarity. Actuation uses
 * whatever the last Logic left, and ResetLogic clears the flags and outputs.
 */
package structs;

import Info.InfoIntArray;

import utils.Utils;

class DivertingValve extends DivertingValveBase {
	/**
	 * Modes 0 and 1 select the two positions; any other value, including this initial -2, falls to
	 * the default branches.
	 */
	private byte dvMode=-2; 
	private boolean doOn=false; 
	private boolean doOn_2C=false;

	// Constructor y Metodos de apoyo.

	public DivertingValve(byte dsIdx, short idx, DivertingValves dvvs) {
		super(dsIdx, idx, dvvs);
	}

	// Metodos.

	boolean IsAnalogic() {
		byte type=GetType();
		return type==1 || type==0;
	}

	byte GetType() {
		return GetByte((byte) 0, (short) 1);
	}

	void Diverting(byte mode) {
		dvMode=mode;
	}

	private void Logic6Way() {
		byte pos=50,vOut;

		byte minH=GetHeatingMin();
		byte maxH=GetHeatingMax();

		byte minC=GetCoolingMin();
		byte maxC=GetCoolingMax();

		// Whichever of heating and cooling has the lower minimum owns the 0 end. Example: minH 10
		// and minC 60 in mode 0 give pos 0 and vOut 10. Other modes keep pos 50 and use the dead
		// zone midpoint, so 40 and 61 give 50 by integer division.
		switch(dvMode) { 
			case 0:
			if(minH < minC) {
				pos=0;
				vOut=minH;
			} else {
				pos=100;
				vOut=maxH;
			}
			break; 

			case 1:
			if(minH < minC) {
				pos=100;
				vOut=maxC;
			} else {
				pos=0;
				vOut=minC;
			}
			break; 

			default:
			int deadMin=GetDeadZoneMin();
			int deadMax=GetDeadZoneMax();
			vOut=(byte)((deadMin+deadMax)/2);
			break;
		}

		Set((byte) 4, (short) 0, pos);
		Set((byte) 4, (short) 2, vOut);
	}

	void Logic() {
		// isDHW is computed for every type but used only for types 2 and 3.
		boolean isDHW = Structs.GetENRs().isDvvUsedForDHW(idx); 
		switch(GetType()) {
			case 0: LogicAnalog(); break;
			case 1: Logic6Way(); break;
			case 2:
			case 3: 
				if (isDHW) LogicDigitalDHW();
				else LogicDigitalHC();
				break;
		}
	}

	private void LogicDigitalHC() {
		switch(GetType()) {
			case 2: LogicDigital(); break;
			case 3: LogicDigital_2C(); break;
		}
	}

	private void LogicDigitalDHW() {
		byte doCm = GetDoCm();

		switch(GetType()) { 
			case 2:
				// DHW polarity: the first output is on when doCm equals the mode, for example mode
				// 0 with doCm 0; any mode other than 0 or 1 turns it off.
				if(dvMode == 0) doOn = (doCm == 0);
				else doOn = (dvMode == 1 && doCm == 1); break;

			case 3:
				if(dvMode == 0) doOn = (doCm == 0);
				else doOn = (dvMode == 1 && doCm == 1);

				// The second output uses the opposite match and is on when doCm differs from the
				// mode.
				if(dvMode == 0) doOn_2C = (doCm == 1);
				else doOn_2C = (dvMode == 1 && doCm == 0); break;
		}

		Set((byte) 4, (short) 0,(byte)(doOn ? 1:0));
		Set((byte) 4, (short) 1,(byte)(doOn_2C ? 1:0));
	}

	private void LogicDigital() {
		byte doCm=GetDoCm();
		// Heating/cooling polarity is the inverse of DHW: the output is on when doCm differs from
		// the mode, for example doCm 1 with mode 0.
		doOn=(doCm==0 && dvMode==1) || (doCm==1 && dvMode==0);
		Set((byte) 4, (short) 0,(byte)(doOn ? 1:0));
	}

	private void LogicDigital_2C() {
		byte doCm=GetDoCm();
		doOn=(doCm==0 && dvMode==1) || (doCm==1 && dvMode==0);
		// The second output is on when doCm equals the mode, so modes 0 and 1 turn on exactly one
		// output and other modes leave both off.
		doOn_2C=(doCm==1 && dvMode==1) || (doCm==0 && dvMode==0);
		Set((byte) 4, (short) 1,(byte)(doOn_2C ? 1:0));
		Set((byte) 4, (short) 0,(byte)(doOn ? 1:0));
	}

	private byte GetHeatingMin() {
		return GetByte((byte) 0, (short) 7);
	}
	private byte GetHeatingMax() {
		return GetByte((byte) 0, (short) 8);
	}

	private byte GetCoolingMin() {
		return GetByte((byte) 0, (short) 9);
	}

	private byte GetCoolingMax() {
		return GetByte((byte) 0, (short) 10);
	}

	private byte GetDeadZoneMin() {
		return GetByte((byte) 0, (short) 5);
	}

	private byte GetDeadZoneMax() {
		return GetByte((byte) 0, (short) 6);
	}

	private InfoIntArray GetCfgDo() {
		return GetIntArray((byte) 0, (short) 3);
	}

	private InfoIntArray GetCfgDo_2C() {
		return GetIntArray((byte) 0, (short) 4);
	}

	byte GetDoCm() {
		return GetByte((byte) 0, (short) 11);
	}

	void Actuation() {
		switch(GetType()) {
			case 0:
			case 1: ActuationAnalog(); break;
			case 2:
			case 3: ActuationDigital(); break;
		}
	}

	private void ActuationAnalog() {
		int cfgAO=GetInt((byte) 0, (short) 2); 
		// A negative expansion index sends nothing; otherwise the low word of the config goes to
		// SetAO with the stored vOut.
		short idxEXP=Utils.GetIdxDS(cfgAO);
		if(idxEXP>=0) {
			((Expansion)Structs.GetEXP(idxEXP)).SetAO(Utils.LoWord(cfgAO), GetVOut());
		}
	}

	private byte GetVOut() {
		return GetByte((byte) 4, (short) 2);
	}

	private void ActuationDigital() {
		InfoIntArray cfgDo=GetCfgDo();
		// Outputs are only set here, each configured entry once per call while its flag is true;
		// this method never switches them off.
		if(doOn && cfgDo!=null) {
			int nCfg=cfgDo.Size();
			for(int i=0; i<nCfg; i++) {
				Structs.GetEXPs().SetDO(cfgDo.GetValue(i));
			}//next i
		}

		InfoIntArray cfgDo_2C=GetCfgDo_2C();
		if(doOn_2C && cfgDo_2C!=null) {
			int nCfg=cfgDo_2C.Size();
			for(int i=0; i<nCfg; i++) {
				Structs.GetEXPs().SetDO(cfgDo_2C.GetValue(i));
			}
		}
	}

	short GetRT() {
		return GetShort((byte) 0, (short) 12);
	}

	/**
	 * dvMode is kept, so the next Logic uses the last requested mode.
	 */
	void ResetLogic() {
		doOn=false;
		doOn_2C=false;
		Set((byte) 4, (short) 0,(byte)0);
		Set((byte) 4, (short) 1,(byte)0);
		Set((byte) 4, (short) 2,(byte)0);
	}

	private void LogicAnalog() {
		byte pos,vOut;
		pos = vOut = 0;

		// Modes other than 0 and 1 leave both position and output at 0.
		switch(dvMode) {
			case 0:
			pos = 0;
			vOut = GetHeatingMax();
			break; 

			case 1:
			pos = 100;
			vOut = GetCoolingMax();
			break;
		}

		Set((byte) 4, (short) 0, pos);
		Set((byte) 4, (short) 2, vOut);
	}
	
}
