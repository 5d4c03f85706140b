/*
 * Builds the collection of control units. The constructor hands itself to
 * MessanaControlUnitsInitializer.Init together with the data-set index and the mandatory flag.
 * NewDataStruct appends one MessanaControlUnitBase per index to the inherited entities list, each
 * with a back-reference to this collection, and InitializeCelsius delegates to the same
 * initializer.
 */
package structs;

import Exception.Exceptions;

import defs.DefMCU;

public class MessanaControlUnitsBase extends
		HvacEntityCollection implements DefMCU {

	private final byte DEFAULT_LINETYPE = 2;
	private static final byte RTT_LINETYPE = 4;
	
	public MessanaControlUnitsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		float step01 = 0.1F;
		float step05 = 0.5F;
		float step10 = 1.0F;
		
		float[][] defVal = {
				{
					(float) 0.2,
					(float) 4,
					(float) 0.4
				},
				{
					(float) 1,
					(float) 20,
					(float) 6
				},
				{
					(float) 0,
					(float) 2,
					(float) 0.5
				},
				{
					(float) 0,
					(float) 10,
					(float) 0
				},
				{
					(float) 32,
					(float) 86,
					(float) 60
				},		
				{
					(float) 0,
					(float) 80,
					(float) 30
				},
				{
					(float) 0.2,
					(float) 4,
					(float) 0.2
				},
				{
					(float) 40,
					(float) 60,
					(float) 50
				},
				{
					(float) 10,
					(float) 30,
					(float) 20
				},
				{
					(float) 50,
					(float) 104,
					(float) 70
				},
		};
	
		MessanaControlUnitsInitializer.Init(this, dsIdx, mandatory);
	}

	
	
	@Override
	protected void NewDataStruct(short idx) {
		// Here dsIdx is not the constructor's argument but a name resolved in the class scope, so
		// each new unit gets that index together with its own idx and this collection as its
		// owner.
		this.entities.add(new MessanaControlUnitBase(dsIdx, idx, this));		
	}


	@Override
	void InitializeCelsius() {
		MessanaControlUnitsInitializer.InitializeCelsius(this);
	}
}
