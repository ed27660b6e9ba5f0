/*
 * Gathers BACnet constants: property identifiers, object type codes with their display names, and
 * an engineering-unit table. unit and unitStr run in parallel, 105 entries each, so one index
 * gives a unit's full name and its short label. unit_group names 18 groups, and the matching row
 * of unit_desc gives each group's first index and length in those arrays.
 */
package bacnet;

public class bac_def {

	/**
	 * BACnet property identifiers, such as 85 for the present value; the block from 65280 to 65286
	 * lies far above them and runs consecutively.
	 */
	public final static int COV_INCREMENT = 22;
	public final static int DESCRIPTION = 28;
	public final static int HIGH_LIMIT = 45;
	public final static int LOW_LIMIT = 59;
	public final static int MAX_PRES_VALUE = 65;
	public final static int MIN_PRES_VALUE = 69;
	public final static int OBJECT_IDENTIFIER = 75;
	public final static int OBJECT_NAME = 77;
	public final static int OBJECT_TYPE = 79;
	public final static int OUT_OF_SERVICE = 81;
	public final static int PRESENT_VALUE = 85;
	public final static int RELIABILITY = 103;
	public final static int RELINQUISH_DEFAULT = 104;
	public final static int STATUS_FLAGS = 111;
	public final static int UNITSX = 117;
	public final static int BAC_OBJ_QTY = 65280;
	public final static int BAC_SYS_NAME = 65281;
	public final static int BAC_DEV_INSTANCE = 65282;
	public final static int BAC_UDP_PORT = 65283;
	public final static int BAC_BBMD_IP = 65284;
	public final static int BAC_TTL = 65285;
	public final static int BAC_OBJ_INDEX = 65286;
	
	/**
	 * Each object type code equals its position in obj_type, so obj_type[BINARY_OUTPUT] is "BINARY
	 * OUTPUT"; codes 6 to 17 have names there but no constant here.
	 */
	public final static int ANALOG_INPUT = 0;
	public final static int ANALOG_OUTPUT = 1;
	public final static int ANALOG_VALUE = 2;
	public final static int BINARY_INPUT = 3;
	public final static int BINARY_OUTPUT = 4;
	public final static int BINARY_VALUE = 5;
	public final static String obj_type[] =
	{
	  "ANALOG INPUT",
	  "ANALOG OUTPUT",
	  "ANALOG VALUE",
	  "BINARY INPUT",
	  "BINARY OUTPUT",
	  "BINARY VALUE",
	  "CALENDAR",
	  "COMMAND",
	  "DEVICE",
	  "EVENT ENROLLMENT",
	  "FILE 0",
	  "GROUP",
	  "LOOP",
	  "MULTI STATE INPUT",
	  "MULTI STATE OUTPUT",
	  "NOTIFICATION CLASS",
	  "PROGRAM",
	  "SCHEDULE"
	};
	
	/**
	 * Rows are {first index, count}: row 11, Pressure, is {53, 9}, covering unit[53] PASCALS
	 * through unit[61] INCHES_OF_MERCURY. Each start equals the previous start plus count, so the
	 * rows tile indexes 0 to 104 with no gap, and inserting a unit means shifting every later
	 * start.
	 */
	public final static int[][] unit_desc = { { 0, 2 }, { 2, 14 },  { 16, 7 }, { 23, 2 }, { 25, 3 }, { 28, 2 },
	{ 30, 4 },  { 34, 5 },  { 39, 3 }, { 42, 5 }, { 47, 6 }, { 53, 9 }, { 62, 5 }, { 67, 7 }, { 74, 5 }, { 79, 5 }, 
	{ 84, 6 }, { 90, 15 } };
	/**
	 * Entry i names the group whose range is unit_desc[i], so both arrays must keep the same order
	 * and length of 18.
	 */
	public final static String[] unit_group =
	{
		"Area",
		"Electrical",
		"Energy",
		"Enthalpy",
		"Frequency",
		"Humidity",
		"Length",
		"Light",
		"Mass",
		"Mass Flow",
		"Power",
		"Pressure",
		"Temperature",
		"Time",
		"Velocity",
		"Volume",
		"Volumetric Flow",
		"Others"
	};

	/**
	 * The order fixes each unit's index, which the int constants below and the ranges in unit_desc
	 * depend on.
	 */
	public final static String unit[] =
	{
	  "SQUARE_METERS",
	  "SQUARE_FEET",
	  "MILLIAMPERES",
	  "AMPERES",
	  "OHMS",
	  "VOLTS",
	  "KILOVOLTS",
	  "MEGAVOLTS",
	  "VOLT_AMPERES",
	  "KILOVOLT_AMPERES",
	  "MEGAVOLT_AMPERES",
	  "VOLT_AMPERES_REACTIVE",
	  "KILOVOLT_AMPERES_REACTIVE",
	  "MEGAVOLT_AMPERES_REACTIVE",
	  "DEGREES_PHASE",
	  "POWER_FACTOR",
	  "JOULES",
	  "KILOJOULES",
	  "WATT_HOURS",
	  "KILOWATT_HOURS",
	  "BTU",
	  "THERM",
	  "TON_HOR",
	  "JOULES_PER_KILOGRAM_DRY_AIR",
	  "BTU_PER_POUND_DRY_AIR",
	  "CYCLES_PER_HOUR",
	  "CYCLES_PER_MINUTE",
	  "HERTZ",
	  "GRAMS_OF_WATER_PER_KILOGRAM_DRY_AIR",
	  "PERCENT_RELATIVE_HUMIDITY",
	  "MILLIMETER",
	  "METERS",
	  "INCH",
	  "FEET",
	  "WATTS_PER_SQUARE_FOOT",
	  "WATTS_PER_SQUARE_METER",
	  "LUMEN",
	  "LUX",
	  "FOOT_CANDLES",
	  "KILOGRAMS",
	  "POUNDS_MASS",
	  "TONS",
	  "KILOGRAMS_PER_SECOND",
	  "KILOGRAMS_PER_MINUTE",
	  "KILOGRAMS_PER_HOUR",
	  "POUNDS_MASS_PER_MINUTE",
	  "POUNDS_MASS_PER_HOUR",
	  "WATTS",
	  "KILOWATTS",
	  "MEGAWATTS",
	  "BTU_PER_HOUR",
	  "HORSEPOWER",
	  "TONS_REFRIGERATIONS",
	  "PASCALS",
	  "KILOPASCAL",
	  "BAR",
	  "POUNDS_FORCE_PER_SQUARE_INCH",
	  "CENTIMETERS_OF_WATER",
	  "INCHES_OF_WATER",
	  "MILLIMETERS_OF_MERCURY",
	  "CENTIMETERS_OF_MERCURY",
	  "INCHES_OF_MERCURY",
	  "DEGREES_CELSIUS",
	  "DEGREES_KELVIN",
	  "DEGREES_FAHRENHEIT",
	  "DEGREE_DAYS_CELSIUS",
	  "DEGREE_DAYS_FAHRENHEIT",
	  "YEAR",
	  "MONTH",
	  "WEEK",
	  "DAY",
	  "HOUR",
	  "MINUTE",
	  "SECOND",
	  "METERS_PER_SECOND",
	  "KILOMETERS_PER_HOUR",
	  "FEET_PER_SECOND",
	  "FEET_PER_MINUTE",
	  "MILES_PER_HOUR",
	  "CUBIC_FEET",
	  "CUBIC_METERS",
	  "IMPERIAL_GALLONS",
	  "LITERS",
	  "US_GALLONS",
	  "CUBIC_FEET_PER_MINUTE",
	  "CUBIC_METERS_PER_SECOND",
	  "IMPERIAL_GALLONS_PER_MINUTE",
	  "LITERS_PER_SECOND",
	  "LITERS_PER_MINUTE",
	  "US_GALLONS_PER_MINUTE",
	  "DEGREES_ANGULAR",
	  "DEGREES_CELSIUS_PER_HOUR",
	  "DEGREES_CELSIUS_PER_MINUTE",
	  "DEGREES_FAHRENHEIT_PER_HOUR",
	  "DEGREES_FAHRENHEIT_PER_MINUTE",
	  "NO_UNITS",
	  "PARTS_PER_MILLION",
	  "PARTS_PER_BILLION",
	  "PERCENT",
	  "PERCENT_PER_SECOND",
	  "PER_MINUTE",
	  "PER_SECOND",
	  "PSI_PER_DEGREE_FAHRENHEIT",
	  "RADIANS",
	  "REVOLUTIONS_PER_MINUTE"
	};
	
	/**
	 * Indexes into unit and unitStr: unitStr[DEGREES_CELCIUS] is "DegC", unitStr[VOLTS] is "V",
	 * and NO_UNITS, 95, falls in the Others range 90 to 104.
	 */
	public final static int MILLIAMPERES = 2;
	public final static int AMPERES = 3;
	public final static int VOLTS = 5;
	public final static int DEGREES_CELCIUS	 = 62;
	public final static int DEGREES_FARENHEIT = 64;
	public final static int NO_UNITS = 95;
	
	/**
	 * Short labels in the same order as unit; inserting into one array without the other shifts
	 * every later label onto the wrong unit.
	 */
	public final static String unitStr[] =
	{
	  "SqM",
	  "SqFt",
	  "mA",
	  "A",
	  "Ohms",
	  "V",
	  "KV",
	  "MV",
	  "VA",
	  "KVA",
	  "MVA",
	  "VAR",
	  "KVAR",
	  "MVAR",
	  "Deg Ph",
	  "PF",
	  "J",
	  "KJ",
	  "WH",
	  "KWH",
	  "BTU",
	  "THERM",
	  "T_HOR",
	  "J/KgDA",
	  "BTU/LbDA",
	  "CPH",
	  "CPM",
	  "Hz",
	  "gW/KgDA",
	  "%RH",
	  "mm",
	  "m",
	  "in",
	  "ft",
	  "W/SqF",
	  "W/SqM",
	  "LUMEN",
	  "LUX",
	  "FtCdl",
	  "Kg",
	  "Lbm",
	  "TONS",
	  "Kg/sec",
	  "Kg/min",
	  "Kg/hr",
	  "Lbm/min",
	  "Lbm/hr",
	  "W",
	  "KW",
	  "MW",
	  "BTU/hr",
	  "HP",
	  "Tons R",
	  "Ps",
	  "KPs",
	  "BAR",
	  "Lb/SqIn",
	  "cmH2O",
	  "inH2O",
	  "mmHg",
	  "cmHg",
	  "inHg",
	  "DegC",
	  "DegK",
	  "DegF",
	  "DegDC",
	  "DegDF",
	  "yr",
	  "mo",
	  "wk",
	  "d",
	  "hr",
	  "min",
	  "sec",
	  "M/sec",
	  "KM/hr",
	  "Ft/sec",
	  "Ft/min",
	  "MPH",
	  "CuFt",
	  "CuM",
	  "IMGal",
	  "L",
	  "USGal",
	  "CuFt/min",
	  "CuM/sec",
	  "IMGal/min",
	  "L/sec",
	  "L/min",
	  "USGal/min",
	  "Deg",
	  "DegC/hr",
	  "DegC/min",
	  "DegF/hr",
	  "DegF/min",
	  "NO_UNITS",
	  "ppm",
	  "ppb",
	  "%",
	  "%/sec",
	  "/min",
	  "/sec",
	  "PSI/DegF",
	  "RAD",
	  "RPM"
	};
	
}
