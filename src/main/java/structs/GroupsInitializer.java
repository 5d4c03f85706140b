/*
 * Builds the attribute layout of the "GRP" entity collection. Init names the collection and stores
 * its data-structure index and mandatory flag. It then appends attributes to five groups, then
 * adds six global attributes in the ATD_CFG group, each paired with a global info seeded from that
 * attribute's default. The Fahrenheit limits for the FP16 temperature attributes come from the
 * local defVal table. InitializeCelsius later fetches ten of those attributes by group and DefGRP
 * index constants, casts them to AttrFP16 and rewrites their range, default, step and unit, so it
 * needs a collection already filled by Init.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoShort;

import defs.DefGRP;
import defs.DefGRPGlobal;

public class GroupsInitializer implements DefGRP, DefGRPGlobal
{
	// Older names of the groups and of the DefGRP / DefGRPGlobal fields
	private static final byte ATD_ALC = CFG;
	/**
	 * The aliases do not keep the group names: ATD_ALC is CFG and ATD_CFG is TEC, so every ATD_CFG
	 * use below, global attributes included, targets the TEC group.
	 */
	private static final byte ATD_SEL = PAR;
	private static final byte ATD_CFG = TEC;
	private static final byte ATD_RES = RTU;
	private static final byte ATD_FSM = RTT;
	/**
	 * These index aliases are passed, together with a group byte, to GetAttr in InitializeCelsius
	 * and to the GetGlobal*Default getters in Init.
	 */
	private static final short SELGRP_DIFF_OVER_CR = DIFF_OVER_CR;
	private static final short SELGRP_DIFF_UNDER_CR = DIFF_UNDER_CR;
	private static final short SELGRP_SPDIFF_H = SP_DIFF_H;
	private static final short SELGRP_SPDIFF_C = SP_DIFF_C;
	private static final short GRPCFG_AAC_DIFF_H = AAC_DIFF_H;
	private static final short GRPCFG_AAC_DIFF_C = AAC_DIFF_C;
	private static final short GRPCFG_AAC_DIFF_OFF = AAC_DIFF_OFF;
	private static final short GRPCFG_AAC_FIX_SUP_TEMP_1 = AAC_FIX_SUPPLY_1;
	private static final short GRPCFG_AAC_FIX_SUP_TEMP_2 = AAC_FIX_SUPPLY_2;
	private static final short GRPCFG_ERL_DIFF = ERL_DIFF;
	private static final short GRP_CFG_ISDVV_ON = INTER_SEASONAL_DVV_ON;
	private static final short GRP_CFG_ISDVV_GRP_MAIN = INTER_SEASONAL_DVV_GRP_MAIN;
	private static final short GRP_CFG_ISDVV_GRP_SEC = INTER_SEASONAL_DVV_GRP_SEC;
	private static final short GRP_CFG_ISDVV_IDX = INTER_SEASONAL_DVV_IDX;
	private static final short GRP_CFG_ISDVV_SEASON_MAIN = INTER_SEASONAL_DVV_SEASON_MAIN;
	private static final short GRP_CFG_ISDVV_SEASON_SEC = INTER_SEASONAL_DVV_SEASON_SEC;
	// The rows of defVal in Init
	private static final int GRP_PRI_SEC_DIFF_H = 0;
	/**
	 * Row selectors for defVal, whose columns are min, max and default in that order. Each value
	 * must equal its row's position in the initializer, or an FP16 attribute gets another row's
	 * bounds.
	 */
	private static final int GRP_PRI_SEC_DIFF_C = 1;
	private static final int GRP_PRI_SEC_DIFF_OFF = 2;
	private static final int GRP_SUPPLY_TEMP_MIN = 3;
	private static final int GRP_SUPPLY_TEMP_MIN_RAD = 4;
	private static final int GRP_SUPPLY_TEMP_MIN_FAN = 5;
	private static final int GRP_ACTUATOR_ON_DIFF = 6;

	// permette di creare la lista dati ma non di caricarla dal DB (lo deve fare il chiamante)
	static public void Init( HvacEntityCollection cldst, byte dsIdx, boolean isMandatory ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		cldst.setName( "GRP" );																				// tipo
		cldst.setDsIdx( dsIdx );																				// indice di struttura dati all'interno dell'Hub
		cldst.setMandatory( isMandatory );																		// indica se una struttura dati e' gestita oppure lascia tutto com'e'
		
		// Limits for the FP16 attributes below, which carry the &deg;F unit. InitializeCelsius
		// replaces the ranges of several of them with Celsius ones.
		float PRI_SEC_DIFF_MIN = 1;
		float PRI_SEC_DIFF_MAX = 10;
		float PRI_SEC_DIFF_DEFAULT_H = 6;
		float PRI_SEC_DIFF_DEFAULT_C = 6;
		float PRI_SEC_DIFF_DEFAULT_OFF = 2;
		float SUPPLY_TEMP_MIN = 46;
		float SUPPLY_TEMP_MAX = 59;
		float SUPPLY_TEMP_DEFAULT = 50;
		float SUPPLY_TEMP_MIN_RAD = 51;
		float SUPPLY_TEMP_MAX_RAD = 65;
		float SUPPLY_TEMP_DEFAULT_RAD = 60;
		float SUPPLY_TEMP_MIN_FAN = 1;
		float SUPPLY_TEMP_MAX_FAN = 20;
		float SUPPLY_TEMP_DEFAULT_FAN = 6;
		float ACTUATOR_ON_DIFF_MIN = (float) 0.5;
		float ACTUATOR_ON_DIFF_MAX = 5;
		float ACTUATOR_ON_DIFF_DEFAULT = 1;
		
		// Row 2 uses literal bounds -4 and 4 instead of the PRI_SEC_DIFF pair, so AacDiffOff can
		// go negative, unlike AacDiffH and AacDiffC (1 to 10, default 6). Row 5 feeds ErlDiff (1
		// to 20, default 6), and row 6 feeds both DiffOverCR and DiffUnderCR.
		float[][] defVal = new float[][] {
			{PRI_SEC_DIFF_MIN, PRI_SEC_DIFF_MAX, PRI_SEC_DIFF_DEFAULT_H},		// 0 GRP_PRI_SEC_DIFF_H
			{PRI_SEC_DIFF_MIN, PRI_SEC_DIFF_MAX, PRI_SEC_DIFF_DEFAULT_C},		// 1 GRP_PRI_SEC_DIFF_C
			{-4, 4, PRI_SEC_DIFF_DEFAULT_OFF},									// 2 GRP_PRI_SEC_DIFF_OFF
			{SUPPLY_TEMP_MIN      , SUPPLY_TEMP_MAX, SUPPLY_TEMP_DEFAULT},		// 3 GRP_SUPPLY_TEMP_MIN
			{SUPPLY_TEMP_MIN_RAD  , SUPPLY_TEMP_MAX_RAD, SUPPLY_TEMP_DEFAULT_RAD},	// 4 GRP_SUPPLY_TEMP_MIN_RAD
			{SUPPLY_TEMP_MIN_FAN  , SUPPLY_TEMP_MAX_FAN, SUPPLY_TEMP_DEFAULT_FAN},// 5 GRP_SUPPLY_TEMP_MIN_FAN
			{ACTUATOR_ON_DIFF_MIN, ACTUATOR_ON_DIFF_MAX, ACTUATOR_ON_DIFF_DEFAULT},// 6 GRP_ACTUATOR_ON_DIFF
		};
		
		
		// tabella forzante
		cldst.AddAttrs(ATD_ALC	, new AttrString	( "Name" ) );				// 0
		cldst.AddAttrs(ATD_ALC	, new AttrInt		( "CfgDiSeason", 0 ) );		// 1
		cldst.AddAttrs(ATD_ALC	, new AttrByte		( "DiCmSeason", 0, 1, 0, 1  ) );		// 2
		cldst.AddAttrs(ATD_ALC	, new AttrBoolean	( "CanAAC", false ) );		// 3
		cldst.AddAttrs(ATD_ALC	, new AttrByte		( "SeasonMode", 0, 17, 1, 1 ) );		// 4
		// The Idx* attributes default to -1, the lowest value they accept, and may go up to
		// Short.MAX_VALUE.
		cldst.AddAttrs(ATD_ALC	, new AttrShort		( "IdxDHW", -1, Short.MAX_VALUE, -1, 1 ) );			// 5
		cldst.AddAttrs(ATD_ALC	, new AttrShort		( "IdxDVV_Exe", -1, Short.MAX_VALUE, -1, 1 ) );		// 6
		cldst.AddAttrs(ATD_ALC	, new AttrShort		( "IdxDVV_Ref", -1, Short.MAX_VALUE, -1, 1 ) );		// 7
		cldst.AddAttrs(ATD_ALC	, new AttrBoolean	( "SimultaneousHC", true ) );				// 8
		// Season starts at 0 within -1 to 3, while SeasonExe and SeasonRef in the ATD_RES group
		// use -2 to 2 and start at -2.
		cldst.AddAttrs(ATD_SEL	, new AttrByte		( "Season", -1, 3, 0, 1 ) );				//   0
		cldst.AddAttrs(ATD_SEL	, new AttrByte		( "AAC", 0, 1, 0, 1  ) );		// 1
		cldst.AddAttrs(ATD_SEL	, new AttrBoolean	( "RetToRef", false  ) );		// 2
		cldst.AddAttrs(ATD_SEL	, new AttrBoolean	( "ChgToExe", false  ) );		// 3
		cldst.AddAttrs(ATD_SEL	, new AttrShort		( "IdxSCH", -1, Short.MAX_VALUE, -1, 1  ) );		// 4
		// Both CR differentials take row 6: 0.5 to 5 with default 1. They use step 0.1, as does
		// AacFixSupply2, where the other FP16 entries use 1 or 0.5.
		cldst.AddAttrs(ATD_SEL	, new AttrFP16		( "DiffOverCR", defVal[GRP_ACTUATOR_ON_DIFF][0], defVal[GRP_ACTUATOR_ON_DIFF][1], defVal[GRP_ACTUATOR_ON_DIFF][2], (float) 0.1  , "&deg;F", 0, (byte) 2 ) );		// 5 (in deg F nel solo DB)
		cldst.AddAttrs(ATD_SEL	, new AttrFP16		( "DiffUnderCR", defVal[GRP_ACTUATOR_ON_DIFF][0], defVal[GRP_ACTUATOR_ON_DIFF][1], defVal[GRP_ACTUATOR_ON_DIFF][2], (float) 0.1, "&deg;F", 0, (byte) 2 ) );		// 6 (in deg F nel solo DB)
		// The set-point differentials use literal bounds 0 to 10, default 1 and step 0.5 rather
		// than a defVal row.
		cldst.AddAttrs(ATD_SEL	, new AttrFP16		( "SPDiff_H", 0, 10, 1, (float) 0.5, "&deg;F" ) );		// 7
		cldst.AddAttrs(ATD_SEL	, new AttrFP16		( "SPDiff_C", 0, 10, 1, (float) 0.5, "&deg;F" ) );		// 8
		cldst.AddAttrs(ATD_SEL	, new AttrByte		( "AutoModeStyle", 0, 2, 0, 1  ) );// 9
		cldst.AddAttrs(ATD_SEL	, new AttrByte		( "DiffModeSeasonRef", 0, 1, 0, 1  ) );// 10
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "SCDelayPre", 0, 30, 2, 1, "mins", 0, (byte) 2 ) );		//   0
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "SCDelayPost", 0, 30, 2, 1, "mins", 0, (byte) 2 ) );		// 1
		cldst.AddAttrs(ATD_CFG	, new AttrBoolean	( "AacSupplyEnab", true ) );					//   2
		// Here the step is 1 and every bound comes from defVal; for example, AacDiffH gets row 0:
		// min 1, max 10, default 6.
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "AacDiffH", defVal[GRP_PRI_SEC_DIFF_H][0], defVal[GRP_PRI_SEC_DIFF_H][1], defVal[GRP_PRI_SEC_DIFF_H][2], (float) 1, "&deg;F", 0, (byte) 2 ) );		// 3 la differenza tra Primario e secondario
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "AacDiffC", defVal[GRP_PRI_SEC_DIFF_C][0], defVal[GRP_PRI_SEC_DIFF_C][1], defVal[GRP_PRI_SEC_DIFF_C][2], (float) 1, "&deg;F", 0, (byte) 2 ) );		// 4 la differenza tra Primario e secondario
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "AacDiffOff", defVal[GRP_PRI_SEC_DIFF_OFF][0], defVal[GRP_PRI_SEC_DIFF_OFF][1], defVal[GRP_PRI_SEC_DIFF_OFF][2], (float) 1, "&deg;F", 0, (byte) 2 ) );		// 5 la differenza tra Primario e secondario
		// AacFixSupply1 takes row 3 (46 to 59, default 50, step 1) and AacFixSupply2 takes row 4
		// (51 to 65, default 60, step 0.1), so the two ranges overlap between 51 and 59.
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "AacFixSupply1", defVal[GRP_SUPPLY_TEMP_MIN][0], defVal[GRP_SUPPLY_TEMP_MIN][1], defVal[GRP_SUPPLY_TEMP_MIN][2], (float) 1, "&deg;F", 0, (byte) 2 ) );			// 6 (in deg F nel solo DB)
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "AacFixSupply2", defVal[GRP_SUPPLY_TEMP_MIN_RAD][0], defVal[GRP_SUPPLY_TEMP_MIN_RAD][1], defVal[GRP_SUPPLY_TEMP_MIN_RAD][2], (float) 0.1, "&deg;F", 0, (byte) 2 ) );			// 7
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "AacMinTimeTS", 1, 24, 2, 1, "hours", 0, (byte) 2 ) );				// 8
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "AacMinTimeRS", 1, 24, 2, 1, "hours", 0, (byte) 2 ) );				// 9
		// The percentage ranges meet only at 50: AacPercMin tops out at 50 and AacPercMax starts
		// there, so any pair of in-range values keeps the minimum at or below the maximum. The
		// defaults are 20 and 80.
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "AacPercMin", 10, 50, 20, 1, "%", 0, (byte) 2 ) );					// 10
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "AacPercMax", 50, 100, 80, 1, "%", 0, (byte) 2  ) );					// 11
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "ERL", 0, 2, 0, 1, "", 0, (byte) 2 ) );							// 12
		cldst.AddAttrs(ATD_CFG	, new AttrFP16		( "ErlDiff", defVal[GRP_SUPPLY_TEMP_MIN_FAN][0], defVal[GRP_SUPPLY_TEMP_MIN_FAN][1], defVal[GRP_SUPPLY_TEMP_MIN_FAN][2], (float) 1, "&deg;F", 0, (byte) 2 ) );	// 13
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "SecErAct", 1, 60, 10, 1, "mins", 0, (byte) 2 ) );				// 14
		cldst.AddAttrs(ATD_CFG	, new AttrByte		( "SecErMinOn", 1, 60, 5, 1, "mins", 0, (byte) 2 ) );			// 15
		cldst.AddAttrs(ATD_RES	, new AttrBoolean	( "OnSC", false, 0, (byte) 2 ) );							//   0
		cldst.AddAttrs(ATD_RES	, new AttrBoolean	( "OnAAC", false, 0, (byte) 2 ) );							// 1
		// SeasonExe and SeasonRef share the range -2 to 2 and the default -2. They differ only in
		// the argument after the empty unit, 1 here and 0 for SeasonRef.
		cldst.AddAttrs(ATD_RES	, new AttrByte		( "SeasonExe", -2, 2, -2, 1, "", 1, (byte) 2 ) );							// 2 UserCustomType = 1
		cldst.AddAttrs(ATD_RES	, new AttrByte		( "SeasonRef", -2, 2, -2, 1, "", 0, (byte) 2 ) );							// 3
		// 240*60 gives 14400, which fits in a short, whose maximum is 32767.
		cldst.AddAttrs(ATD_RES	, new AttrShort		( "RemainTimeTS", 0, 240*60, 0, 1  ) );							// 4
		cldst.AddAttrs(ATD_RES	, new AttrShort		( "RemainTimeRS", 0, 240*60, 0, 1  ) );							// 5
		cldst.AddAttrs(ATD_RES	, new AttrInt		( "WeightIn", 0, Integer.MAX_VALUE, 0, 1  ) );					// 6
		cldst.AddAttrs(ATD_RES	, new AttrInt		( "WeightOver", 0, Integer.MAX_VALUE, 0, 1  ) );				// 7
		cldst.AddAttrs(ATD_RES	, new AttrInt		( "WeightUnder", 0, Integer.MAX_VALUE, 0, 1  ) );				// 8
		cldst.AddAttrs(ATD_RES	, new AttrByte	    ( "ThresholdAAC", 0, 100, 0, 1 ) );									// 9	
		cldst.AddAttrs(ATD_RES	, new AttrByte	    ( "CurrentAAC", 0, 100, 0, 1 ) );										// 10	
		// The ATD_FSM group holds this single byte, 0 to 100, default 0.
		cldst.AddAttrs(ATD_FSM	, new AttrByte	    ( "FsmSeason", 0, 100, 0, 1 ) );										//   0

		// Each global attribute is added before its info, because the info's initial value is read
		// back with GetGlobal*Default using the matching GRP_CFG_ISDVV_* index. Reordering these
		// pairs or changing that index would seed the info from a different attribute.
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrBoolean	( "InterSeasonalDvvOn", false ) );			// 0 attiva/disattiva la modalita DVV interstagionale
		cldst.AddGlobalInfo ( ATD_CFG, new InfoBoolean	( cldst.GetGlobalBooleanDefault( ATD_CFG, GRP_CFG_ISDVV_ON ) ) );	// 0
		//
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrShort	( "InterSeasonalDvvGrpMain", -1, Short.MAX_VALUE, -1, 1  ) );	// 1 indice del gruppo in modalita Main
		cldst.AddGlobalInfo ( ATD_CFG, new InfoShort( cldst.GetGlobalShortDefault( ATD_CFG, GRP_CFG_ISDVV_GRP_MAIN ) ) );	// 1 NOTA: indice relativo alla struttura Hub (non all'indice tabella, es ZON)
		//
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrShort	( "InterSeasonalDvvGrpSec", -1, Short.MAX_VALUE, -1, 1  ) );	// 2 indice del gruppo in modalita Main/Sec (selezionato su modalita disattivata per precaricare la selezione su main)
		cldst.AddGlobalInfo ( ATD_CFG, new InfoShort(  cldst.GetGlobalShortDefault( ATD_CFG, GRP_CFG_ISDVV_GRP_SEC) ) );	// 2 NOTA: indice relativo alla struttura Hub (non all'indice tabella, es ZON)
		//
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrShort	( "InterSeasonalDvvIdx", -1, Short.MAX_VALUE, -1, 1  ) );		// 3 indice del DVV in modalita Main/Sec (selezionato su modalita disattivata per precaricare la selezione su main)
		cldst.AddGlobalInfo ( ATD_CFG, new InfoShort(  cldst.GetGlobalShortDefault( ATD_CFG, GRP_CFG_ISDVV_IDX) ) );
		//
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrByte	( "InterSeasonalDvvSeasonMain", 0, 1, 0, 1  ) );				// 4 Stagione in cui il DVV principale e' attivo
		cldst.AddGlobalInfo ( ATD_CFG, new InfoByte( cldst.GetGlobalByteDefault( ATD_CFG, GRP_CFG_ISDVV_SEASON_MAIN) ) );
		//
		cldst.AddGlobalAttrs( ATD_CFG	, new AttrByte	( "InterSeasonalDvvSeasonSec", 0, 1, 1, 1  ) );// 5 Stagione in cui il DVV secondario e' attivo
		cldst.AddGlobalInfo ( ATD_CFG, new InfoByte(  cldst.GetGlobalByteDefault( ATD_CFG, GRP_CFG_ISDVV_SEASON_SEC) ) );							// 5
	}

	/**
	 * Switches ten FP16 attributes from the Fahrenheit setup of Init to Celsius by calling
	 * InitAttrib on each with a new min, max, default, step of 0.5 and unit. For example,
	 * AacFixSupply1 goes from 46 to 59 with default 50 to 8 to 15 with default 10, and DiffOverCR
	 * goes from step 0.1 to 0.5. Other attributes keep their Init values. Each GetAttr result is
	 * cast to AttrFP16, so the indices must point at FP16 attributes.
	 */
	static public void InitializeCelsius( HvacEntityCollection cldst )
	{
		((AttrFP16)cldst.GetAttr( ATD_SEL, SELGRP_DIFF_OVER_CR )).InitAttrib( /* min */(float)0.5, /* max */3, /* (default) DiffOverCR  */(float)0.5, (float) 0.5, "&deg;C" );
		((AttrFP16)cldst.GetAttr( ATD_SEL, SELGRP_DIFF_UNDER_CR )).InitAttrib( /* min */(float)0.5, /* max */3, /* (default) DiffUnderCR  */(float)0.5, (float) 0.5, "&deg;C" );
		((AttrFP16)cldst.GetAttr( ATD_SEL, SELGRP_SPDIFF_H )).InitAttrib( /* min */(float)0.0, /* max */5, /* (default) SPDiff_H  */(float)1, (float) 0.5, "&deg;C" );
		((AttrFP16)cldst.GetAttr( ATD_SEL, SELGRP_SPDIFF_C )).InitAttrib( /* min */(float)0.0, /* max */5, /* (default) SPDiff_C  */(float)1, (float) 0.5, "&deg;C" );

		
                // AacDiffH
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_AAC_DIFF_H )).InitAttrib( /* min */(float)0.5, /* max */5, /* (default) AacDiffH  */(float) 3, /* step */(float) 0.5, "&deg;C" );
		// AacDiffC
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_AAC_DIFF_C )).InitAttrib( /* min */(float)0.5, /* max */5, /* (default) AacDiffC  */(float) 3, /* step */(float) 0.5, "&deg;C" );
		// AacDiffOff
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_AAC_DIFF_OFF )).InitAttrib( /* min */(float)-2, /* max */2, /* (default) AacDiffOff  */(float) 1, /* step */(float) 0.5, "&deg;C" );
		// AacFixSupply1
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_AAC_FIX_SUP_TEMP_1 )).InitAttrib( /* min */(float) 8, /* max */15, /* (default) AacFixSupply1  */(float) 10, /* step */(float) 0.5, "&deg;C" );
		// AacFixSupply2
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_AAC_FIX_SUP_TEMP_2 )).InitAttrib( /* min */(float) 11, /* max */18, /* (default)AacFixSupply2  */(float) 15, /* step */(float) 0.5, "&deg;C" );
		// ErlDiff
		((AttrFP16)cldst.GetAttr( ATD_CFG, GRPCFG_ERL_DIFF )).InitAttrib( /* min */(float)0.5, /* max */10, /* (default)ErlDiff  */(float) 3, /* step */(float) 0.5, "&deg;C" );
	}
	
}
