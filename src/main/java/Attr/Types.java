/*
 * Declares byte code constants naming value kinds: scalars, arrays, strings and addresses. The
 * codes skip some numbers, and NO_TYPE is -1.
 */
package Attr;

public interface Types {

	public final byte	NO_TYPE		= -1,
					BYTE		=  0,
					SHORT		=  2,
					FP16		=  3,
					CHAR		=  4,
					BOOLEAN		=  5,
					STRING		=  6,
					MAC_ADDR	=  8,
					IP_ADDR		=  9,
					BITSET		= 11,
					BYTE_ARR	= 12,
					SHORT_ARR	= 13,
					INT			= 14,
					INT_ARR		= 15,
					FLOAT		= 16,
					LONG_ARR	= 20,
					LONG		= 21,
					FP16_ARR	= 22,
					STR_ARR		= 23;
}
