package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.util.utilByteBuffer;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DecimalValue extends AbstractDataType
	implements sqlDataTypeConstants
{
	// Length of the string this value was first set from.
	private int sourceLength = 0;

	/**
	  * This buffer is used to hold temp copies of numbers.  It is shared
	  * across all numbers to avoid allocating short-lived buffers.  The
	  * number in the shared buffer is only used to assemble a value, which
	  * is then copied into a PageBuffer.
	  */
	private static utilByteBuffer _sharedBuffer  = new utilByteBuffer();

	/**
	 * This is the resetMetadata value used by the two-argument add, subtract, multiply and
	 * divide.
	 */
	private static boolean _metadataDefault = true;

	/*
	Each numeric value is stored as a header byte followed by base-100
	mantissa bytes:

	| Header Byte | Mantissa Byte | ... | Mantissa Byte | Terminator Byte |

	The top bit of the header byte is the sign (1 for positive, 0 for
	negative); the low 7 bits hold the base-100 exponent with a bias of 64,
	complemented for negative values.

	A mantissa digit d is stored as d + 1 for positive values and as
	100 - d for negative values.  Negative values end with a terminator
	byte of 102.
	*/

	private static final int RADIX = 100;
	/**
	 * Terminator byte 102 follows the digits of negative values only.
	 */
	private static final int TERMINATOR = 102;
	private static final char PLUS_SIGN = '+';
	/**
	 * The stored exponent is exponent + 64, so exponent 1 becomes 65.
	 */
	private static final int EXPONENT_BIAS = -64;

	/*
	 * Result decimal type of an arithmetic operation, indexed by the
	 * decimal types of the two operands.
	 */
	private static int[][] resultTypeTable =
	{
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
		{0, 0, 2, 3, 2, 2, 6, 7, 8, 9},
		{0, 0, 3, 3, 3, 3, 6, 7, 8, 9},
		{0, 0, 2, 3, 9, 9, 6, 7, 8, 9},
		{0, 0, 2, 3, 9, 4, 6, 7, 8, 9},
		{0, 0, 6, 6, 6, 6, 6, 8, 8, 6},
		{0, 0, 7, 7, 7, 7, 8, 7, 8, 7},
		{0, 0, 8, 8, 8, 8, 8, 8, 8, 8},
		{0, 0, 2, 3, 2, 2, 6, 7, 8, 2}
	};

	/*
	// Constructors
	*/

	public DecimalValue(int value)
	throws dbexcpException
	{
		this.setFromInt(value, true);
	}

	public DecimalValue(String value)
	throws dbexcpException
	{
		this.setFromString(value, true);
    }

	public DecimalValue()
	{
		setLossless(false);
    }

	public DecimalValue(int scale, int precision)
	{
		// The second argument sets the total digit count, not the precision field.
		setScale(scale);
		setTotalDigits(precision);
	}

	/**
	 * Parses an array of characters starting at the given offset and converts
	 * it to a DecimalValue.  Returns a null DecimalValue for the text "NULL"
	 * and null if no number can be parsed.
	 */
	public static DecimalValue fromChars(char[] chars, int offset, boolean exact)
	throws dbexcpException
	{
		// A null DecimalValue is returned only when exactly four characters remain after offset.
		DecimalValue d = null;
		StringBuffer decimalBuffer = new StringBuffer();

		if (chars.length - offset == 4 && 
			(new String(chars, offset, 4)).toUpperCase().compareTo("NULL") == 0)
		{
			DecimalValue nullValue = new DecimalValue();
			nullValue.setNull(true);
			return nullValue;
		}

		// chars[offset] must exist. A leading sign or point starts a number, and 'e' followed by a
		// sign may continue one.
		char ch = chars[offset];
		if (isNumericChar(ch))
		{
			decimalBuffer.append(ch);

			for (int i = offset+1; i < chars.length; i++)
			{
				ch = chars[i];
				// valid chars are: numerics, decimal point, exponent
				// or a plus or minus sign following e
				if (isDigit(ch) ||
					isDecimalOrExponentChar(ch) ||
					((i > 0) &&
					((chars[i-1] == 'e' || chars[i-1] == 'E')
					 && (ch == '-' || ch == '+'))))
				{
					decimalBuffer.append(ch);
				}
				else
				{
					// stop at the first character that can't be part of the number
					break;
				}
			}
		}

		try
		{
			// A lone '.', '+' or '-' gives null. A NumberFormatException raised while parsing
			// surfaces from setFromString as dbexcpException 78003 instead.
			if (decimalBuffer.length() > 0)
			{
				// a single character must be a digit
				if (decimalBuffer.length() == 1 && (!isDigit(decimalBuffer.charAt(0))))
				{
					throw new NumberFormatException();
				}

				// With exact, the parsed text must take up all the characters from offset on.
				if (exact && decimalBuffer.length() != chars.length - offset)
				{
					throw new NumberFormatException();
				}

				String value = decimalBuffer.toString();
				d = new DecimalValue(value);
			}
		}
		catch (NumberFormatException nfe)
		{
			//d remains null, which we will return
		}

		return d;
	}

	public static boolean isDigit(char ch)
	{
		return (ch >= '0' && ch <= '9');
	}

	public static boolean isDecimalOrExponentChar(char ch)
	{
		return (((ch < '0') || (ch > '9')) && (ch == '.' || ch == 'e' || ch == 'E'));
	}

	public static boolean isNumericChar(char ch)
	{
		return (isDigit(ch) || (ch == '.') || (ch == '+') || (ch == '-'));
	}

	/** 
	Sets this DecimalValue to the value stored in the given String.
	
	The internal representation is base 100 (2 numeric chars per byte).
	The decimal point is implied, and not stored.  Values whose digits
	exceed 64 are truncated.

	@param value
	@param resetMetadata whether the decimal type, scale, precision and
	lossless flag of this decimal should be reset.
	 */
	public void setFromString(String value, boolean resetMetadata)
	throws dbexcpException
	{
		String passedInString = value;

		try {

			if (value == null)
			{
				setNull(true);
				return;
			}

			// The field is set only on the first non-null call, from the untrimmed length. Later
			// calls, including arithmetic results, leave it alone.
			if (sourceLength == 0)
			{
				sourceLength = value.length();
			}

			// An empty or all-blank string fails at charAt(0).
			value = value.trim().toUpperCase();

			// 0 for a negative value, 1 otherwise
			int negative = (value.charAt(0) == '-') ? 0 : 1;
			// skip a leading sign
			int start = (value.charAt(0) == '-' || value.charAt(0) == '+') ? 1 : 0;

			int exponentPos = value.indexOf('E');
			String unsignedValue;

			// The written exponent must lie between -130 and 125. BigDecimal shifts the point, and
			// the result is then parsed as plain digits.
			if (exponentPos != -1)
			{
				// There is an exponent, adjust the value.
				int exponent = parseExponent(value.substring(exponentPos+1));

				// Account for exponent limits.
				if (exponent > 125 || exponent < -130)
					throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, passedInString);				

				// Use BigDecimal objects to carry out the computations, then extract the decimal string.
				BigDecimal originalNumber = new BigDecimal(value.substring(start, exponentPos));
				BigDecimal decimalNumber = originalNumber.movePointRight(exponent);
				unsignedValue = decimalNumber.toPlainString();
			}
			else
			{
				unsignedValue = value.substring(start);
			}

			int endDigit = unsignedValue.length() - 1;

			// Skip preceding zeros looking for at least one trailing digit.
			int firstDigit = 0;
			// The loop stops at the last character, so an all-zero string keeps one '0'.
			while (firstDigit < (unsignedValue.length() - 1))
			{
				if (unsignedValue.charAt(firstDigit) != '0')
				{
					break;
				}

				firstDigit++;
			}
		
			// Find position of decimal point

			int pointIndex = unsignedValue.indexOf('.');

			// Trailing zeros are trimmed only after a point that is not the first character.
			if (pointIndex > 0)
			{
				// Skip trailing zeros after the decimal point
				endDigit = unsignedValue.length() - 1;
				while (endDigit > pointIndex)
				{
					if (unsignedValue.charAt(endDigit) != '0')
					{
						break;
					}
					endDigit--;
				}
			}

			String numValues = unsignedValue.substring(firstDigit, endDigit + 1);

			if (numValues.length() == 0)
			{
				numValues = "0";
			}

			int length = numValues.length();
			int beginDigit;    // digits before the decimal point
			int scale;
			int decimalType;

			if (pointIndex == -1)
			{
				beginDigit = numValues.length();
				scale = 0;

				// Type 8 marks exponent input. Integers of 10 to 18 digits get type 9, longer ones
				// type 3, shorter ones type 4. Any value with a point gets type 3.
				if (exponentPos != -1)
				{
					decimalType = 8;
				}
				else if (length > 18)
				{
					decimalType = 3;
				}
				else if (length > 9)
				{
					decimalType = 9;
				}
				else
				{
					decimalType = 4;
				}
			}
			else
			{
				// the decimal point is not a digit
				if (length > 1)
				{
					// The digit count excludes the point. Scale counts the digits after it.
					length -= 1;
				}

				beginDigit = pointIndex - firstDigit;
				scale = numValues.length() - beginDigit - 1;
				decimalType = (exponentPos != -1) ? 8 : 3;
			}

			// The digits on each side of the decimal point are stored in pairs,
			// so pad both sides to an even number of digits.
			StringBuffer tmpstr = new StringBuffer(numValues.length() + 5);
			// Both sides of the point are padded to an even length so that they split into whole
			// base-100 digits. For example, ".5" becomes "00.50".
			tmpstr.append(numValues);

			if (beginDigit == 0)
			{
				tmpstr.insert(0, "00");
				beginDigit += 2;
			}

			if ((beginDigit & 0x01) == 0x01)
			{
				tmpstr.insert(0, '0');
				beginDigit++;
			}

			// the fraction including the decimal point has an even length,
			// so its digit count is odd
			if (beginDigit != tmpstr.length() && 
				(((tmpstr.length() - beginDigit) & 0x1) != 0x1))
			{
				// The fraction including the point must have an odd length, meaning an even number
				// of digits.
				tmpstr.append('0');
			}

			// The exponent is the number of 2 digit groups to the left of the decimal.
			int exponent = (beginDigit / 2);

			if (tmpstr.length() != beginDigit)
			{ 
				// drop the decimal point
				String rightstr = tmpstr.toString().substring(beginDigit+1);
				tmpstr.setLength(beginDigit);
				tmpstr.append(rightstr);
			}

			String prescaleVal = tmpstr.toString();

			// The same static buffer serves every instance, so every writer assembles under this
			// lock and first clears it with shrinkBuf(0). Java monitors are reentrant, so the
			// nested setFromString below can take the lock again.
			synchronized(DecimalValue._sharedBuffer)
			{ 
				_sharedBuffer.shrinkBuf(0);

				// Add the header byte with a 0 exponent to get things started.
				_sharedBuffer.append((byte)0);

				// Zero is stored as the single digit byte 1 with exponent -64, which gives header
				// 0x80.
				if (prescaleVal.equals("00"))
				{ 
					_sharedBuffer.append(1);
					exponent = EXPONENT_BIAS;
				}
				else
				{
					for (int idx=0; idx < (prescaleVal.length() / 2); idx++)
					{ 
						try
						{ 
							// Each two-character group becomes one base-100 digit. For 12.5 the
							// padded string "1250" gives groups 12 and 50, stored as 13 and 51
							// under header 0xC1 (sign bit plus 1 + 64), so the value reads as
							// 0.1250 x 100^1.
							byte digit = (byte) PageBuffer.toUnsigned((byte)Integer.parseInt(prescaleVal.substring(idx * 2, (idx * 2) + 2)));

							// Leading zero groups are dropped and lower the exponent.
							if (digit == 0 && _sharedBuffer.getLength() == 1)
							{ 
								// Only zero groups met before the first stored digit are dropped.
								// For "0.05" the string "0005" drops "00", the exponent falls from
								// 1 to 0, and the only byte is 6.
								exponent--;
							}
							else
							{
								if (negative == 0)
								{ 
									digit = (byte)(RADIX - digit); 
								}
								else
								{ 
									digit = (byte)(digit + 1);
								}

								_sharedBuffer.append(digit);
							}
						}
						catch(ArrayIndexOutOfBoundsException aiobe)
						{
						}
					}
				}

				// Only zeros were found
				if (_sharedBuffer.getLength() == 1)
				{ 
					_sharedBuffer.append(1);
					exponent = EXPONENT_BIAS;
				}

				// Make sure we don't overflow the exponent
				if (exponent > (-EXPONENT_BIAS - 1) || exponent < (EXPONENT_BIAS - 1))
				{
					throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, passedInString);
				}

				_sharedBuffer.setByte(0, DecimalValue.buildHeader(negative, exponent));

				// Trailing zero groups are stripped only when the media version is above 2. At
				// least the first mantissa byte is kept (i > 1), so 1200 becomes header plus the
				// single byte 13.
				if (cacheManager.getCacheManager().getMediaDbVersion() > 2)
				{
					// Remove trailing zero digits.
					int numRemoveTrailing1s = 0;

					for (int i = _sharedBuffer.getLength()-1; i > 1; i--)
					{
						if (negative == 1)
						{
							if (_sharedBuffer.getByte(i) == 1)
							{
								numRemoveTrailing1s++;
							}
							else
							{
								break;
							}
						}
						else
						{
							if (_sharedBuffer.getByte(i) == RADIX)
							{
								numRemoveTrailing1s++;
							}
							else
							{
								break;
							}
						}
					}

					if (numRemoveTrailing1s > 0)
					{
						int newLength = _sharedBuffer.getLength() - numRemoveTrailing1s;
						_sharedBuffer.shrinkBuf(newLength);

						// Only for exponent input is the digit count reduced, by two for each
						// group removed.
						if (exponentPos != -1)
						{
							length -= (numRemoveTrailing1s * 2);
						}
					}
				}

				// Negative values get the terminator.
				if (negative == 0)
				{ 
					_sharedBuffer.append((byte)TERMINATOR);
					markTerminated();
				}
				
				// Negative values get the terminator byte 102 before the buffer is handed over.
				setBuffer(new PageBuffer(_sharedBuffer.getBytes()));

				if (resetMetadata) 
				{
					setDecimalType(decimalType);
					setScale(scale);
					setTotalDigits(length);
					setLossless(exponentPos == -1);
				}

				// More than 64 digits before the point is an error. Longer fractions are instead
				// cut below.
				if ((length - scale) > 64)
				{
					throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, passedInString);
				}
			
				// If the stored digits exceed 64, this value is rebuilt from a scientific string
				// cut to 64 digits. setBuffer has already consumed the shared buffer before the
				// nested call resets it.
				String truncatedString = toStringTruncated(64);
				if (truncatedString != null)
				{ 
					// reset this Decimal value to the truncated value
					setFromString(truncatedString, resetMetadata);
				}
			}

		} catch (NumberFormatException e) {
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, passedInString);
		}
	
		return;
	}

	/**
	  *	Sets this value from an int.
	  *
	  *	@param	value			int value
	  *	@param	resetMetadata	whether the metadata of this decimal should be reset
     */
	/*
		Integer.MIN_VALUE negates to itself, so it is converted as
		Integer.MIN_VALUE + 1 and the lowest digit is corrected afterwards.
	*/ 	
	public void setFromInt(int value, boolean resetMetadata)
	throws dbexcpException
	{
		synchronized(_sharedBuffer)
		{ 
			try
			{
				_sharedBuffer.shrinkBuf(0);
				int negative = 1;
				int exponent = 0;
				boolean checkMinVal = false;

				if (value == 0)
				{ 
					_sharedBuffer.append(1);
					exponent = EXPONENT_BIAS;
				}
				else
				{
					if (value < 0)
					{
						negative = 0;

						// special case for integer minimum
						if (value == Integer.MIN_VALUE)
						{
							checkMinVal = true;
							// Integer.MIN_VALUE cannot be negated, so its magnitude is built as
							// 2147483647. The lowest group 47 is stored as 53 and then corrected
							// to 52, which is 100 - 48.
							value += 1;
						}

						value = -value;
					}

					// The digits are appended lowest first and reversed below.
					int remaining = value;
					while (remaining > 0)
					{
						try
						{
							exponent++;
							
							// Groups are appended lowest first, and each one adds one to the
							// base-100 exponent. The header is appended last, and reverse() moves
							// it to the front.
							byte digit = (byte)(remaining % 100);

							if (negative == 0)
							{ 
								_sharedBuffer.append((byte)(RADIX - digit));
							}
							else
							{ 
								_sharedBuffer.append((byte)(digit + 1));
							}
							remaining /= 100;
						} catch (ArrayIndexOutOfBoundsException aiobe)
						{
						}
					}

					if (checkMinVal)
					{
						// Before the reverse, byte 0 still holds the lowest group.
						_sharedBuffer.setByte(0, _sharedBuffer.getByte(0) - 1);
					}
				}

				_sharedBuffer.append(DecimalValue.buildHeader(negative,exponent));
				_sharedBuffer.reverse();

				if (cacheManager.getCacheManager().getMediaDbVersion() > 2)
				{
					// Remove trailing zero digits.
					int numRemoveTrailing1s = 0;

					for (int i = _sharedBuffer.getLength()-1; i > 1; i--)
					{
						if (negative == 1)
						{
							if (_sharedBuffer.getByte(i)==1)
							{
								numRemoveTrailing1s++;
							}
							else
							{
								break;
							}
						}
						else
						{
							if (_sharedBuffer.getByte(i) == RADIX)
							{
								numRemoveTrailing1s++;
							}
							else
							{
								break;
							}
						}
					}

					if (numRemoveTrailing1s > 0)
					{
						int newLength = _sharedBuffer.getLength() - numRemoveTrailing1s;
						_sharedBuffer.shrinkBuf(newLength);
					}
				}

				// Negative values get the terminator.
				if (negative == 0)
				{ 
					_sharedBuffer.append((byte)TERMINATOR);
					markTerminated();
				}

				setBuffer(new PageBuffer(_sharedBuffer.getBytes()));

				if (resetMetadata) 
				{
					setDecimalType(4);
					setScale(0);
					// The digit count is taken from the magnitude, with no sign.
					setTotalDigits(Long.toString(value).length());
					setLossless(true);
				}

			} catch (NumberFormatException e)
			{
				throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, Long.toString(value));
			}
		}
	}

	/**
	   Gets the number of bytes this DecimalValue needs in order to be
	   stored, depending on its decimal type.
	*/
	public int getStorageSize() {
		// The size is the total digits plus a per-type overhead: 2 for types 2 and 3, 1 for types
		// 4, 5 and 9, and 7 for types 6 to 8.
		int result = 0;
		switch(getDecimalType()) {
			case 2:
			case 3:
				result = getTotalDigits() + 2;
				break;
			case 4:
			case 5:
			case 9:
				result = getTotalDigits() + 1;
				break;
			case 6:
			case 7:
			case 8:
				result = getTotalDigits() + 7;
				break;
			default:					
				result = getTotalDigits(); 
		}
		return result;
	}

	/**
	 *	Computes a long from this value.  Integer types are decoded directly,
	 *	other types are converted through their string form.
	 *
	 *	@return		A long representation of this object.
	 */
	public long computeLong()
	{
		long result = 0L;

		if ((getDecimalType() != 4) &&
			(getDecimalType() != 5) &&
			(getDecimalType() != 9))
		{ 
			String str = toString();

			if (!(str.length() == 0))
			{ 
				BigDecimal lbd = new BigDecimal(str);

				// longValue drops the fraction and keeps only the low 64 bits.
				result = lbd.longValue();
			}
		}
		else
		{ 
			result = decodeLong();
		}
		return result;
	}

	private long decodeLong()
	{
		long result = 0L;

		PageBuffer p = getBuffer();
		if (p != null && !isNull()) {
			byte _sign = getSign();
			byte _exponent = getExponent();
			int endIndex = p.getLength() - 1;
			// Whole base-100 digits are read until the exponent runs out, so any fraction is
			// dropped. Leftover exponent then scales by 100: for 1200 (byte 13, exponent 2) this
			// gives 12, then 1200.
			for (int i = 1; i <= endIndex && p.getByte(i) != (byte)TERMINATOR; i++)
			{
				int d = (_sign == 0)
					? (RADIX - p.getByte(i))
					: (p.getByte(i) - 1);
				// only the digits before the decimal point are used
				if (_exponent-- < 1) {
					break;
				}
				// Values of more than 9 base-100 digits before the point overflow a long.
				result = result * RADIX + d;
			}
			while (_exponent-- > 0) {
				result *= RADIX;
			}
			if (_sign == 0) // negate for negative values
				result *= -1L;
			return result;
		}

		return 0L;
	}

	/**
	 *	Returns the value of this object in scientific notation.
	 */
	public String toScientificString() {
		PageBuffer p = getBuffer();
		if (p == null)
		{
			return "0";
		}

		// no exception if field is 'null', just return null
		if (isNull())
		{
			return null;
		}
		
		int len = p.getLength();
		byte _sign = getSign();
		// The base-10 exponent is 2e - 1, lowered by one more when the first digit is below 10.
		// For 12.5 this prints "1.25E1", and for 5 it prints "5.0E0".
		int _exponent = (getExponent() * 2) - 1;  // base-10 exponent
		int dpdigit = 0;
		// 1 for negatives, to allow for the terminator byte.
		int terminatorLength = 0;
		
		if (_exponent < 0)
		{
			dpdigit = 1;
		}
		if (_sign == 0)
		{
			terminatorLength = 1;
		}
		
		StringBuffer rstr = new StringBuffer((len-1)*2 + 5 + dpdigit + terminatorLength);

		if (_sign == 0)
		{
			rstr.append('-');
		}

		byte mant = 0;
		byte digit = 0;

		for (int i=1; i < len; i++)
		{
			mant = p.getByte(i);

			if (mant == (byte)TERMINATOR) {
				break;
			}

			if (_sign == 0)
			{
				digit = (byte)(RADIX - mant);
			}
			else
			{
				digit = (byte)(mant - 1);
			}

			if (digit == 0 && len == 2)
				return("0");

			if (digit < 10)
			{
				// add a leading '0' to inner digits; a single leading
				// digit lowers the exponent instead
				if (i != 1)
				{
					rstr.append('0');
				}
				else
				{
					_exponent--;
				}
			}

			String tmpstr = Byte.toString(digit);

			if (i == 1) {
				rstr.append(tmpstr.charAt(0));
				rstr.append('.');

				if (tmpstr.length() == 2)
				{
					rstr.append(tmpstr.charAt(1));
				}
				else if (len - terminatorLength == 2)
				{
					rstr.append('0');
				}
			} else {
				rstr.append(tmpstr.charAt(0));
				if (tmpstr.length() == 2)
				{
					// drop a trailing zero of the last digit
					char lsb = tmpstr.charAt(1);
					// Only the trailing zero of the last digit is dropped.
					if (!(i == (len - terminatorLength - 1) && (lsb == '0')))
					{
						rstr.append(lsb);
					}
				}
			}
		}
		
		rstr.append('E');

		if (_exponent < 0)
		{
			rstr.append('-');
		}

		rstr.append(Integer.toString(Math.abs(_exponent)));
		return rstr.toString();
	}

	/**
	 *	Prints the number in plain notation.
	 */
	public String toPlainString() {
		PageBuffer p = getBuffer();
		if (p == null)
		{
			return "0";
		}

		// no exception if field is 'null', just return null
		if (isNull())
		{
			return null;
		}

		int len = p.getLength();
		byte _sign = getSign();
		int _exponent = getExponent() * 2;
		int dpdigit = 0;
		int i = 1;
		// 1 for negatives because of the leading '-', which shifts where the point is inserted.
		int signLength = 0;

		if (_sign == 0)
		{
			signLength = 1;
		}
		
		int newLen = 0;
		byte mant = 0;
		byte digit = 0;

		// A non-positive exponent means the value is below one and starts with "0." followed by
		// -2e zeros.
		if (_exponent <= 0)
		{
			// leading "0." and zeros
			newLen = Math.abs(_exponent) + (len - 1)*2 + 2 + signLength;
		}
		else
		{
			newLen = Math.max(_exponent, ((len-1)*2)) + 1 + signLength;
		}
		
		StringBuffer rstr = new StringBuffer(newLen);

		if (_sign == 0)
		{
			rstr.append('-');
		}
		
		if (_exponent <= 0)
		{
			dpdigit = 1;
			rstr.append('0');
			rstr.append('.');

			// then print _exponent 0's after decimal point
			for (i = 0; i < Math.abs(_exponent); i++)
			{
				rstr.append('0');
			}		
		}

		for (i=1; i < len; i++)
		{		
			mant = p.getByte(i);

			if (mant == (byte)TERMINATOR) {
				break;
			}

			if (_sign == 0)
			{
				digit = (byte)(RADIX - mant);
			}
			else
			{
				digit = (byte)(mant - 1);
			}

			if (digit == 0 && len == 2)
				return("0");

			// Inner digits below 10 need a leading '0'. A first digit below 10 shortens the
			// integer part instead, so 5 prints as "5".
			if (digit < 10)
			{
				// a single leading digit lowers the exponent
				if ( i == 1 && _exponent > 0 )
				{
					_exponent--;
					if ( _exponent == 0 )
					{
						rstr.append('0');
						rstr.append('.');
						dpdigit = 1;
					}
				}
				else
				{
					rstr.append('0');
				}
			}
			rstr.append(Byte.toString(digit));
		}

		if (_exponent > 0) 
		{
			// Zeros are padded out to the point position. For 12.5 this gives "1250" becoming
			// "12.50", and the trailing zero is then dropped to give "12.5".
			int pointPos = _exponent + signLength;
			while (pointPos > rstr.length()) 
			{
				rstr.append('0');
			}
			
			if (pointPos != rstr.length())
			{
				dpdigit = 1;
				rstr.insert(pointPos, '.');
			}
		}

		// drop a trailing zero after a decimal point
		if (dpdigit > 0 && 
				(rstr.charAt(rstr.length() - 1) == '0')  )
		{
			rstr.setLength( rstr.length() - 1);
		}

		return rstr.toString();
	}

	/**
	 *	Prints the number in the notation of its decimal type.  Unknown types
	 *	print a pattern of '#' characters.
	 */
	public String toString() {

		// Types 2 and 3 print plain, types 6 to 8 print scientific, and types 4, 5 and 9 are
		// decoded through int, short and long. Any other type prints '#' marks for its digits and
		// scale.
		switch (getDecimalType())
		{
			case 2:
			case 3:
				return toPlainString();
			case 4:
				return Integer.toString((int)decodeLong());
			case 5:
				return Short.toString((short)(int)decodeLong());
			case 6:
			case 7:
			case 8:
				return toScientificString();
			case 9:
				return Long.toString(decodeLong());
		}

		toPlainString();

		StringBuffer sb = new StringBuffer();
		int leftDigits = getTotalDigits();
		int rightDigits = getScale();
		for (int i=0; i < leftDigits - rightDigits; i++)
		{
			sb.append('#');
		}

		if (rightDigits > 0)
		{
			sb.append('.');
			for (int i=0; i < rightDigits; i++)
			{
				sb.append('#');
			}
		}
	
		return sb.toString();
	}

	public void add(DecimalValue a, DecimalValue b)
	throws dbexcpException
	{
		add(a, b, _metadataDefault);
	}

    /**
     * Assigns the sum of the first two parameters to self.
     */
	public void add(DecimalValue a, DecimalValue b, boolean resetMetadata)
	throws dbexcpException
	{
		// Both decimal types must lie in 0 to 9. The table is not symmetric: [2][9] is 9 while
		// [9][2] is 2, so operand order matters.
		int resultType = resultTypeTable[a.getDecimalType()][b.getDecimalType()];
		boolean isLossless = a.isLossless() && b.isLossless();

		if (a.isNull() || b.isNull())
		{
			setNull(true);
		}
		else
		{
			// The exact path round-trips through toString and BigDecimal. Otherwise both operands
			// go through double.
			if (isLossless)
			{
				BigDecimal bda = new BigDecimal(a.toString());
				BigDecimal bdb = new BigDecimal(b.toString());
				BigDecimal bdc = bda.add(bdb);
				String result = bdc.toPlainString();
				setFromString(result, resetMetadata);
			} 
			else
			{
				// resultType is passed to asDouble, which ignores it.
				double d = asDouble(a, resultType);
				double e = asDouble(b, resultType);

				setFromString(Double.toString(d + e), resetMetadata);
			}
		}

		// the operands decide the result type and lossless flag
		setDecimalType(resultType);
		setLossless(isLossless);
	}

	public void subtract(DecimalValue a, DecimalValue b)
	throws dbexcpException
	{
		subtract(a, b, _metadataDefault);
	}

    /**
     * Assigns the difference of the first two parameters to self.
     */
	public void subtract(DecimalValue a, DecimalValue b, boolean resetMetadata)
	throws dbexcpException
	{
		int resultType = resultTypeTable[a.getDecimalType()][b.getDecimalType()];
		boolean isLossless = a.isLossless() && b.isLossless();
			
		if (a.isNull() || b.isNull())
		{
			setNull(true);
		}
		else
		{
			if (isLossless)
			{
				BigDecimal bda = new BigDecimal(a.toString());
				BigDecimal bdb = new BigDecimal(b.toString());
				BigDecimal bdc = bda.subtract(bdb);
				String result = bdc.toPlainString();
				setFromString(result, resetMetadata);
			} 
			else
			{
				double d = asDouble(a, resultType);
				double e = asDouble(b, resultType);
				setFromString(Double.toString(d - e), resetMetadata);
			}
		}

		// the operands decide the result type and lossless flag
		setDecimalType(resultType);
		setLossless(isLossless);
	}

	public void multiply(DecimalValue a, DecimalValue b)
	throws dbexcpException
	{
		multiply(a, b, _metadataDefault);
	}

    /**
     * Assigns the product of the first two parameters to self.
     */
	public void multiply(DecimalValue a, DecimalValue b, boolean resetMetadata)
	throws dbexcpException
	{
		int resultType = resultTypeTable[a.getDecimalType()][b.getDecimalType()];
		boolean isLossless = a.isLossless() && b.isLossless();

		if (a.isNull() || b.isNull())
		{
			setNull(true);
		}
		else
		{
			if (isLossless)
			{
				BigDecimal bda = new BigDecimal(a.toString());
				BigDecimal bdb = new BigDecimal(b.toString());
				BigDecimal bdc = bda.multiply(bdb);
				String result = bdc.toPlainString();
				setFromString(result, resetMetadata);
			} 
			else
			{
				double d = asDouble(a, resultType);
				double e = asDouble(b, resultType);
				setFromString(Double.toString(d * e), resetMetadata);
			}
		}

		// the operands decide the result type and lossless flag
		setDecimalType(resultType);
		setLossless(isLossless);
	}

	public void divide(DecimalValue a, DecimalValue b)
	throws dbexcpException
	{
		divide(a, b, _metadataDefault);
	}

    /**
     * Assigns the quotient of the first two parameters to self.
     */
	public void divide(DecimalValue a, DecimalValue b, boolean resetMetadata)
	throws dbexcpException
	{
		int resultType = resultTypeTable[a.getDecimalType()][b.getDecimalType()];
		boolean isLossless = a.isLossless() && b.isLossless();

		if (a.isNull() || b.isNull())
		{
			setNull(true);
		}
		else
		{
			try {
				if (isLossless)
				{
					BigDecimal bda = new BigDecimal(a.toString());
					BigDecimal bdb = new BigDecimal(b.toString());

					// Prevent divide by zero errors
					if (bdb.equals(new BigDecimal(0.0)))
					{
						throw new dbexcpException(dbexcpConstants.dbexcpDEDivisionByZero,"");
					}
					// The quotient keeps 64 fraction digits, rounding half down. The result is
					// then cut by setFromString's 64-digit limit.
					BigDecimal bdc = bda.divide(bdb, 64, BigDecimal.ROUND_HALF_DOWN);

					String result = bdc.toPlainString();
					setFromString(result, resetMetadata);
				} 
				else
				{
					double d = asDouble(a, resultType);
					double e = asDouble(b, resultType);
						
					// Prevent divide by zero errors
					if (e == 0.0d)
					{
						throw new dbexcpException(dbexcpConstants.dbexcpDEDivisionByZero,"");
					}

					setFromString(Double.toString(d / e), resetMetadata);
				}
			} catch (ArithmeticException ae) {
				// Any ArithmeticException from BigDecimal is reported as 25000.
				throw new dbexcpException(dbexcpConstants.dbexcpRuntimeExecution, ae.toString());
			}
		}

		// the operands decide the result type and lossless flag
		setDecimalType(resultType);
		setLossless(isLossless);
	}

	/**
	 * Sets this to the negation of the given value if this value is negative.
	 */
	public void setNegatedIfNegative(DecimalValue a)
	throws dbexcpException
	{
		// The sign tested is this value's, not that of a, so this value must already hold a
		// buffer.
		if (getSign() == 0)
		{
			setNegated(a);
		}
	}

	public void setNegated(DecimalValue a) 
	throws dbexcpException
	{
		if (a.isNull())
		{
			setNull(true);
		}
		else
		{
			synchronized(_sharedBuffer)
			{ 
				_sharedBuffer.shrinkBuf(0);
				
				byte exponent = a.getExponent();
				byte _sign = a.getSign();

				// add everything but the header byte and terminator
				PageBuffer p = a.getBuffer();
				for (int i=1; i < p.getLength(); i++)
				{
					if (p.getByte(i) != (byte)TERMINATOR)
					{
						_sharedBuffer.append(p.getByte(i));
					}
				}

				//
				// The digits are negated
				//
				if (_sign == 0)
				{ 
					// Both branches use the same map, b to 100 - (b - 1). It turns d + 1 into 100
					// - d and back again, so it flips the sign of every digit.
					for (int i = 0; i < _sharedBuffer.getLength(); i++) 
					{
						byte digit = (byte) (_sharedBuffer.getByte(i) - 1);
						digit = (byte)(RADIX - digit);
						_sharedBuffer.setByte(i, digit);
					}
				}
				//
				// Positive numbers get the terminator byte added
				//
				else
				{ 
					for (int i = 0; i < _sharedBuffer.getLength(); i++) 
					{
						byte digit = (byte) (_sharedBuffer.getByte(i) - 1);
						digit = (byte)(RADIX - digit);
						_sharedBuffer.setByte(i, digit);
					}
					// The result here is negative, so it needs the terminator. A negative source's
					// terminator was skipped during the copy.
					_sharedBuffer.append((byte) TERMINATOR);
					markTerminated();
				}

				//Insert the header
				_sharedBuffer.insert(0, DecimalValue.buildHeader((1-_sign),exponent));

				// The exponent is kept and re-encoded under the opposite sign bit.
				setBuffer(new PageBuffer(_sharedBuffer.getBytes()));
			}
		}
	}

    /**
     * Gets the length of the string this value was first set from.
     */    
	public int getPrecision()
	{
		return sourceLength;
	}

	/**
	 *	Get the value as a Byte.
	 *
	 *	@return	the value as a Byte.
	 */
	public byte toByte()
	{
		String intStr = toString();
		if (intStr.length() == 0)
		{
			intStr = "0";
		}
		
		// The int is narrowed to a byte, so it wraps outside -128 to 127.
		return (byte)(new BigDecimal(intStr).intValue());
	}

	/**
	 *	Get the value as a short.
	 *
	 *	@return	the value as a short.
	 */
	public short toShort()
	throws dbexcpException
	{
		return (short)(int)computeLong();
	}
		
	/**
	 * Get the value as an int.
	 * @return the value as an int.
	 */
	public int toInt()
	{
		return (int)computeLong();
	}

	/**
	 * Get the value as a long.
	 * @return the value as a long.
	 */
	public long toLong()
	{
		return computeLong();
	}

	/**
	 * Get the value as a float.
	 * @return the value as a float.
	 */
	public float toFloat()
	throws dbexcpException
	{
		Float myfloat = null;

		try
		{
			myfloat = Float.valueOf(toString());
		}
		catch (NumberFormatException nfe) {
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, toString());
		}
		
		return myfloat.floatValue();
	}

	/**
	 * Get the value as a double.
	 * 
	 * @return	The value as a double.
	 */
	public double toDouble()
	throws dbexcpException
	{
		Double mydouble = null;

		try
		{
			mydouble = Double.valueOf(toString());
		}
		catch (NumberFormatException nfe) {
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, toString());
		}

		return mydouble.doubleValue();
	}

	/**
	 * Get the value as a BigDecimal object.
	 * @return the value as BigDecimal object.
	 */
	public BigDecimal toBigDecimal()
	throws dbexcpException
	{
		try
		{
			return new BigDecimal(toString());
		}
		catch (NumberFormatException nfe) {
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, toString());
		}
	}
        
	public BigInteger toBigInteger()
	throws dbexcpException
	{
		BigDecimal bd = null;
		try
		{
			bd = new BigDecimal(toString());
		}
		catch (NumberFormatException nfe) {
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, toString());
		}

		return bd.toBigInteger();
	}

	/**
     * Gets the kind of this constant.
     */
	public int getKind()
	{
		return 1;
	}
	
	/**
	 * Copy the source into this object. 
	 *
	 *	@param	source	the DecimalValue to copy from
	 */
	public void copyFrom( DecimalValue source )
	throws dbexcpException
	{
		// Decimal type and lossless flag are left as they were.
		setBuffer( source.getBuffer() );
		setScale( source.getScale() );
		setTotalDigits( source.getTotalDigits() );
		this.sourceLength = source.sourceLength;
	}

	/**
	 * Returns the minimum of this Decimal and another.
	 * @param	other	the Decimal to compare
	 * @return the minimum of this Decimal and another
	 */
	public DecimalValue min(DecimalValue other)
	throws dbexcpException
	{
		// On a tie, other is returned.
		return( compareTo(other) < 0 ? this : other );
	}

	/**
	 * Returns the maximum of this Decimal and another.
	 * @param	other	the Decimal to compare
	 * @return	the maximum of this Decimal and another
	 */
	public DecimalValue max(DecimalValue other)
	throws dbexcpException
	{
		// On a tie, other is returned.
		return( compareTo(other) > 0 ? this : other );
	}

	/**
	 *	Gets the exponent portion of the header.
     */
	byte getExponent()
	{ 
		byte _sign = getSign();

		byte exp = getBuffer().getByte(0);

		if (_sign == 0)
		{
			// Negative headers store the complemented exponent, so it is inverted back before the
			// bias is removed.
			exp = (byte)((~exp) & 0x7F);
		}
		else
		{
			exp = (byte)(exp & 0x7F);
		}
		return (byte) (exp + EXPONENT_BIAS);
	}
	
	/**
	 *	Gets the sign encoded in the header.
     */
	byte getSign()
	{ 
		// The top bit is read unsigned: 1 means positive and 0 means negative.
		return (byte )(PageBuffer.toUnsigned(getBuffer().getByte(0)) >> 7);
	}

	/**
	* Build a header byte from the exponent and sign bit.
	*/
	static byte buildHeader(int sign, int exponent) { 
		byte base = (byte) (sign << 7);
		byte retval;
		if (sign == 0) { 
			// negative values store the complemented exponent
			retval = (byte) (base | (byte) ~(byte) (128 + exponent - EXPONENT_BIAS));
		} else { 
			// For sign 1 and exponent 1 this gives 0x80 | 65 = 0xC1. For sign 0 the same exponent
			// gives 0x3E.
			retval = (byte) (base | exponent - EXPONENT_BIAS);
		}
		return retval;
	}

	public static DecimalValue addResultType(
				DecimalValue a, 
				DecimalValue b)
	{
		int scale = Math.max(a.getScale(),b.getScale());

		// The worst case number of leading decimal digits is the max of the
		// two digits to the left of the decimal plus 1 for the chance that there
		// is a carry 
		int numLeadingDigits = Math.max(
			a.getTotalDigits() - a.getScale(),
			b.getTotalDigits() - b.getScale()) +
			 1;

		// Leading digits are the larger integer part plus one for a carry. For (5,2) plus (7,3)
		// this gives scale 3 and precision 8. Both results are capped at 64.
		int precision = Math.min(numLeadingDigits + scale, 64);
		DecimalValue c = new DecimalValue(scale, precision);
		assignResultType(c, a, b);
		return c;
	}

	public static DecimalValue sumResultType(
				DecimalValue a, 
				DecimalValue b)
	{
		return addResultType(a, b);
	}

	public static DecimalValue multiplyResultType(
				DecimalValue a, 
				DecimalValue b)
	{
		// The precision of a multiply is (p + q) and the scale is (s + t)
		int scale = Math.min(a.getScale() + b.getScale(), 64);
		// Precision is p + q and scale is s + t, each capped at 64.
		int precision = Math.min(a.getTotalDigits() + b.getTotalDigits(), 64);
		DecimalValue c = new DecimalValue(scale, precision);
		assignResultType(c, a, b);
		return c;
	}

	public static DecimalValue divideResultType(
				DecimalValue a, 
				DecimalValue b)
	{
		// No matter what the precision is we'll go for the max
		DecimalValue c = new DecimalValue(64, 64);
		// The quotient type always gets scale and total digits of 64.
		assignResultType(c, a, b);
		return c;
	}

	public static void assignResultType(
				DecimalValue retVal,
				DecimalValue a, 
				DecimalValue b) {

		retVal.setLossless(a.isLossless() && b.isLossless());

		int resultType =
			resultTypeTable[a.getDecimalType()][b.getDecimalType()];
		retVal.setDecimalType(resultType);
	}

	public double asDouble(
					  DecimalValue a, 
					  int resultType) 
		throws dbexcpException
	{
		return a.toDouble();
	}

	/**
	 *	Get the value as an Object of its decimal type.
	 *
	 *	@return	The decimal value as an object.
	 */
	public Object toJavaObject()
	throws dbexcpException
	{
        if (isNull())
            return null;

		switch (super.decimalType)
		{
			case 2:
			case 4:
				return new Integer(toInt());
			case 3:
			{	
				BigDecimal valueAsBigDecimal = toBigDecimal();
				valueAsBigDecimal = valueAsBigDecimal.setScale(getScale(), BigDecimal.ROUND_DOWN);
				return valueAsBigDecimal;
			}
			case 5:
				return new Short(toShort());
			case 6:
			case 7:
			case 8:
				return Double.valueOf(toString());
			case 9:
				return new Long(toLong());
			default:
				return null;
		}
	}

	/**
	 * Returns this value in scientific notation with the digits cut to the
	 * given count, or null if the value has no more digits than that or
	 * nothing was cut.
	 *  
	 * @param maxLength the maximum number of digits
	 * @return the truncated scientific notation, or null if not truncated
	 */
	public String toStringTruncated(int maxLength) {
		String largeResult = null;
		// For negatives this count includes the terminator byte.
		int digitCount = (getBuffer().getLength()-1)*2;
		if (digitCount <= maxLength) {
			return largeResult; // no truncation needed
		} else {
			largeResult = toScientificString();

			// The kept text is the sign, the first digit, '.', and maxLength - 1 more digits,
			// followed by the exponent part.
			int sign = largeResult.charAt(0) == '-' ? 1 : 0;  

			// cut the mantissa but keep the exponent
			String newStr = largeResult.substring(0, 
				maxLength+1+sign) + 
				largeResult.substring(largeResult.indexOf('E'),
				largeResult.length());

			// only return a value if something was cut
			if (newStr.length() != largeResult.length()) { 
				largeResult = newStr;
			} else { 
				largeResult = null;
			}
		}
		return largeResult;
	}

	private static int parseExponent(String expValue)
	{
		// An empty or malformed exponent throws NumberFormatException, which setFromString reports
		// as 78003.
		if(expValue != null && expValue.length() > 0 && 
				expValue.charAt(0) == PLUS_SIGN)
		{
			return Integer.parseInt(expValue.substring(1));
		}
		else
		{
			return Integer.parseInt(expValue);
		}
	}
}
