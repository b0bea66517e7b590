/*
 * Holds shared string constants: date patterns in the dd/MM/yyyy letter style, and identifier
 * strings for mob, paddock, supplement, graph and condition-score values.
 */
package com.obtazo.util;

public class ValueConst {

	/**
	 * Several patterns repeat (SIMPLE_DATE_FM equals DATE_FORMAT_FORMAL_DDMMYYYY,
	 * PROFILE_DATE_FORMAT equals the DDMM one, MONTHYEAR_DATE_FORMAT the MMYY one), so editing one
	 * leaves its twin unchanged.
	 */
	public static final String SIMPLE_DATE_FM = "dd/MM/yyyy";
	public static final String DATE_FORMAT_FORMAL_DDMMYYYY = "dd/MM/yyyy";
	public static final String DATE_FORMAT_FORMAL_MMYY = "MM/yy";
	public static final String DATE_FORMAT_FORMAL_DDMM = "dd/MM";
	public static final String PROFILE_DATE_FORMAT = "dd/MM";
	public static final String MONTHYEAR_DATE_FORMAT = "MM/yy";
	/**
	 * Compact patterns with no separators, year first: DATE_FORMAT yields eight digits and
	 * DATETIME_FORMAT fourteen.
	 */
	public static final String DATETIME_FORMAT = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT = "yyyyMMdd";
	public static final String SCORE_HISTORY_DATE_FORMAT = "dd/MM/yyyy HH:mm";

	/**
	 * Values do not always match constant names (MOB_ID_PARAM holds MOB_ITEM_ID, and the two
	 * paddock-detail entries are camel-case), so code should refer to the constant instead of
	 * retyping its name.
	 */
	public static final String MOB_ID_PARAM = "MOB_ITEM_ID";
	public static final String PADDOCK_ID_PARAM = "PADDOCK_ITEM_ID";
	public static final String MOB_SIZE = "MOB_SIZE";
	public static final String SUPPLEMENT_ID_PARAM = "SUPPLEMENT_ITEM_ID";
	public static final String SUPPLEMENT_LINKED_ID = "SUPPLEMENT_LINKED_ID";
	public static final String SUPPLEMENT_TYPE_ONE = "SUPPLEMENT_TYPE_ONE";
	public static final String SUPPLEMENT_TYPE_TWO = "SUPPLEMENT_TYPE_TWO";
	public static final String SUPPLEMENT_GRAPH_MODE = "SUPPLEMENT_GRAPH_MODE";
	public static final String MOB_FEED_ON_OFFER_VALUE = "MOB_FEED_ON_OFFER_VALUE";
	public static final String MOB_SUPPLEMENT_IN_TAKE_VALUE = "MOB_SUPPLEMENT_IN_TAKE_VALUE";
	public static final String MOB_ENERGY_REQUIREMENT_VALUE = "MOB_ENERGY_REQUIREMENT_VALUE";
	public static final String SUPPLEMENT_INTAKE_VALUE = "SUPPLEMENT_INTAKE_VALUE";
	public static final String SUPPLEMENT_INTAKE_TYPE = "SUPPLEMENT_INTAKE_TYPE";
	public static final String GRAPH_TYPE = "GRAPH_TYPE";
	public static final String PADDOCK_DETAIL_SETUP_IS_ANNUAL = "IsSetupAnnual";
	public static final String PADDOCK_DETAIL_HISTORY_DATE = "PaddockDetailHistoryDate";
	public static final String CONDITION_SCORE = "CONDITION_SCORE";

}
