/*
 * Domestic hot water collection: the constructor registers the schema through
 * DomesticHotWaterSystemsInitializer, InitializeCelsius hands unit setup to that same class, and
 * NewDataStruct adds entities bound to this collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefDHW;

class DomesticHotWaterSystemsBase extends HvacEntityCollection implements DefDHW {
	
	private static final byte RTT_LINETYPE                 = 4;//0x04;
	private static final byte DEFAULT_LINETYPE             = 2;

	
	public DomesticHotWaterSystemsBase(byte dsIdx , boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		
		float step10 = 1F;
		float[][] defVal = {	
				{ -40F , 302F , -3276.8F }	,//DSP_RT
				{ 70F , 180F , 122F }		,//CfgPh
				{ 40F , 180F , 110F }		,//DsPhwSp
				{ 40F , 60F , 50F }			,//DsPhw2Sp
				{ 2F , 30F , 20F }			,//CfgPt
				{ 2F , 20F , 10F }			,//CfgDt
				{ 2F , 20F , 4F }			,//DsDt
				{ 0F , 8F , 2F }			,//CfgTt
				{ 2F , 15F , 4F }			,//DsTt
				{ 0F , 5F , 2F }			,//RestartThreshold
				{ 80F , 120F , 80F }		,//CfgSt
		};
		
		DomesticHotWaterSystemsInitializer.Init(this, dsIdx , mandatory);
		}
		
	/**
	 * Overrides the parent hook so that Celsius setup for this collection is done by
	 * DomesticHotWaterSystemsInitializer.InitializeCelsius.
	 */
	@Override
	void InitializeCelsius()
	{
		DomesticHotWaterSystemsInitializer.InitializeCelsius(this);
	}

	/**
	 * Each new entity gets this collection's dsIdx and the caller's idx.
	 */
	@Override
	protected void NewDataStruct(short idx) {
		entities.add(new DomesticHotWaterSystemBase(dsIdx,idx, this));
	}	
	
}
