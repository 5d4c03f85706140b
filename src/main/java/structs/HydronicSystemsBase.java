/*
 * Holds hydronic-system entities together with their attribute templates. The constructor hands
 * all setup to HydronicSystemsInitializer.Init, passing itself with the dataset index and the
 * mandatory flag. NewDataStruct later builds each entity as a HydronicSystemBase linked back to
 * this collection, and InitializeCelsius likewise delegates to the initializer. verifyMyAttributes
 * is a diagnostic that walks the templates in infoAttrs block by block and prints each one's name,
 * unit, history flag and, depending on its type, its range, default and step.
 */
package structs;

import Attr.AttrBase;
import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefHYS;

import java.util.ArrayList;

public class HydronicSystemsBase  extends HvacEntityCollection  implements DefHYS{


	private static final byte DEFAULT_LINETYPE = 2;

	private static final byte RTT_LINETYPE = 4;

	/**
	 * Constructor that sets up the collection through HydronicSystemsInitializer
	 * 
	 * @throws Exceptions.NormalizationException 
	 * @throws Exceptions.ValueOutOfRangeException 
	 */
	public HydronicSystemsBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		float step10 = 1.0f;
		// {min, max, default} rows; not used by the constructor
		float[][] defVal = {
				{-40,		302,		-3276.8f},
				{-27,		27,			-6.0f},
				{68,		140,		120},
				{2,			40,			4},
				{40,		54,			40},
				{2,			18,			9},
				{14,			66,			30},
				{77,		158,		110},
				{16,		68,			60},
				{68,		150,		95},
				{8,			27,			10},
				{4,			27,			5},
				{2,			20,			6},
				{60,		86,			76},
				{122,		176,		158},
				{36,		60,			46},
				{68,		104,		86},
				{1,			15,			4},
				{0.2f,		4,			1},
				{2,			40,			20},
				{2,			40,			10},
				{40,		120,		100},
				{-20,		20,			0},
				{2,			10,			4},
				{80,		130,		90},
				{46,		80,			65},
				{10,		30,			20},
				{8,			24,			16}
		};

		// Init is the only call here that can throw, so the two declared exceptions come from it;
		// the defVal table above is not passed to it.
		HydronicSystemsInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short idx) {
		// Each new entity gets the collection's dsIdx field, its own index and a back-reference to
		// this collection, and is then added to entities.
		entities.add(new HydronicSystemBase(dsIdx, idx, this));
	}


	@Override
	void InitializeCelsius() {
		// Setting up the Celsius values is left entirely to the initializer, which receives this
		// collection.
		HydronicSystemsInitializer.InitializeCelsius(this);

	}

	/**
	 * Iterates through and prints details of all attribute templates within this HydronicSystemsBase instance.
	 */
	public void verifyMyAttributes() {
		System.out.println("\n--- Verifying Attribute Templates for DataStructs type: " + this.GetName() + " ---");

		// With no templates there is nothing to walk, so the method reports to standard error and
		// returns before printing the closing banner.
		if (infoAttrs == null) {
			System.err.println("Error: infoAttrs is null. Cannot verify attribute templates.");
			return;
		}

		// Iterate through each block type defined in DefHYS
		for (byte blockType = 0; blockType < 5; blockType++) {
			// TYPE_DESC comes from DefHYS. If it holds fewer than five names, the later blocks are
			// labelled by number rather than failing with an index error.
			if (blockType >= TYPE_DESC.length) { // Safe check for TYPE_DESC index
				System.out.println("\n----- Block Type Index: " + blockType + " (Name Unknown) -----");
			}
			else {
				System.out.println("\n----- Block: " + TYPE_DESC[blockType] + " -----");
			}

			// A block past the end of infoAttrs, or one stored as null, falls through to the
			// message below; a block that exists but is empty gets its own message.
			if (blockType < infoAttrs.size() && infoAttrs.get(blockType) != null) {
				ArrayList<AttrBase> attributesInBlock = infoAttrs.get(blockType);
				if (attributesInBlock.isEmpty()) {
					System.out.println("  No attribute templates in this block.");
				}
				else {
					for (int attrIndex = 0; attrIndex < attributesInBlock.size(); attrIndex++) {
						AttrBase attr = attributesInBlock.get(attrIndex);
						// A null template prints a complete line itself, and continue then skips
						// the type details and the closing println.
						if (attr == null) {
							System.out.println("  Template at index " + attrIndex + " is null.");
							continue;
						}
						System.out.print("  Index " + attrIndex + ": " + attr.GetName() + " (Class: " + attr.getClass().getSimpleName() + ")");
						System.out.print(" | UM: '" + attr.GetUM() + "'");
						System.out.print(" | History: " + attr.GetHistory());

						// Short, FP16, byte, int and long templates print min, max, default and
						// step, while boolean and string ones print only a default. Any other Attr
						// class gets just the common name, unit and history part.
						if (attr instanceof AttrShort) {
							AttrShort shortAttr = (AttrShort) attr;
							System.out.print(" | Min: " + shortAttr.GetMin());
							System.out.print(" | Max: " + shortAttr.GetMax());
							System.out.print(" | Def: " + shortAttr.GetDefault());
							System.out.print(" | Step: " + shortAttr.GetStep());
						}
						else if (attr instanceof AttrFP16) {
							AttrFP16 fp16Attr = (AttrFP16) attr;
							System.out.print(" | Min: " + fp16Attr.GetMin());
							System.out.print(" | Max: " + fp16Attr.GetMax());
							System.out.print(" | Def: " + fp16Attr.GetDefault());
							System.out.print(" | Step: " + fp16Attr.GetStep());
						}
						else if (attr instanceof AttrByte) {
							AttrByte byteAttr = (AttrByte) attr;
							System.out.print(" | Min: " + byteAttr.GetMin());
							System.out.print(" | Max: " + byteAttr.GetMax());
							System.out.print(" | Def: " + byteAttr.GetDefault());
							System.out.print(" | Step: " + byteAttr.GetStep());
						}
						else if (attr instanceof AttrBoolean) {
							AttrBoolean boolAttr = (AttrBoolean) attr;
							System.out.print(" | Def: " + boolAttr.GetDefault());
						}
						else if (attr instanceof AttrInt) {
							AttrInt intAttr = (AttrInt) attr;
							System.out.print(" | Min: " + intAttr.GetMin());
							System.out.print(" | Max: " + intAttr.GetMax());
							System.out.print(" | Def: " + intAttr.GetDefault());
							System.out.print(" | Step: " + intAttr.GetStep());
						}
						else if (attr instanceof AttrLong) {
							AttrLong longAttr = (AttrLong) attr;
							System.out.print(" | Min: " + longAttr.GetMin());
							System.out.print(" | Max: " + longAttr.GetMax());
							System.out.print(" | Def: " + longAttr.GetDefault());
							System.out.print(" | Step: " + longAttr.GetStep());
						}
						else if (attr instanceof AttrString) {
							AttrString stringAttr = (AttrString) attr;
							System.out.print(" | Def: '" + stringAttr.GetDefault() + "'");
						}
						// Ends the line that the print calls above started for this template.
						System.out.println();
					}
				}
			}
			else {
				System.out.println("  No attribute templates defined for this block or blockType index out of bounds.");
			}
		}
		System.out.println("\n--- End of Attribute Template Verification for: " + this.GetName() + " ---");
	}

}
