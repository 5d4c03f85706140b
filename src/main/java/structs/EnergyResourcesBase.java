/*
 * Collection of energy resources. The constructor delegates attribute declaration to
 * EnergyResourcesInitializer, and NewDataStruct builds entities that read their defaults from it.
 * The reset methods re-bound two group-2 attributes for the chosen unit system.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrFP16;

import Exception.Exceptions;

import defs.DefENR;
import defs.DefENRGlobal;

public class EnergyResourcesBase extends HvacEntityCollection implements DefENR, DefENRGlobal {

    public EnergyResourcesBase(byte dsIdx, boolean global) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

        float[][] defVal =
                {{-40.F, 176.F, 68.F}, {-40.F, 176.F, 140.F}, {-40.F, 176.F, 68.F}, {-40.F, 176.F, 40.F}, {-13.F, 60.F, 40.F},
                        {2.F, 10.F, 4.F}, {-40.F, 302.F, -3276.8F}, {68.F, 180.0F, 120.F}, {20.F, 60.F, 40.F}, {95.F, 180.F, 120.F}};

        EnergyResourcesInitializer.Init(this, dsIdx, global);
    }


    protected void NewDataStruct(short k) {
        entities.add(new EnergyResourceBase(dsIdx, k, this));
    }



    void InitializeCelsius() throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
        EnergyResourcesInitializer.InitializeCelsius(this);
    }

    /**
     * Bounds group 2 attribute 60 to 3–4 with default 3; both unit resets call this first.
     */
    void ResetAttrs() {
      ((AttrByte)GetAttr((byte) 2, (short) 60)).InitAttrib(3, 4, 3, 1);
    
 }

   void ResetAttrs_C() {
    	ResetAttrs();
    	
        ((AttrFP16)GetAttr((byte) 2, (short) 59)).InitAttrib( -10.f, 10.f, 3.f, 0.5f, "&deg;C");

   }

   /**
    * Gives attribute 59 the same limits as the Celsius reset, converted to °F: -10..10 °C becomes
    * 14..50 °F, and the 3 °C default becomes 3×1.8+32 = 37.4 °F.
    */
   void ResetAttrs_F() {
	   ResetAttrs();
   	
       ((AttrFP16)GetAttr((byte) 2, (short) 59)).InitAttrib( 14.f, 50.f, 37.4f, 0.5f, "&deg;F");
       

  }
   
   
   }
