package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.Collator;

/**
 * The state every value shares: its stored form (a PageBuffer), the null flag, the SQL type code
 * and the declared precision, scale and length, and the numeric metadata DecimalValue keeps.
 */
public abstract class AbstractDataType implements DataTypeBase {
    private PageBuffer buffer;
    private boolean nullValue;
    private boolean lossless;
    private int typeCode;
    private int precision;
    private int scale;
    private int size;
    private int totalDigits;
    protected int decimalType;
    private Collator collator;

    /**
     * Makes an empty value of a SQL type code.
     * @throws dbexcpException 78002 for a type code with no value class
     */
    public static DataTypeBase create(int type) throws dbexcpException {
        AbstractDataType value;
        switch (type) {
            case 1:
            case 12:
                value = new FixedChar();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                value = new DecimalValue();
                value.setDecimalType(type);
                value.setLossless(type < 6 || type > 8);
                break;
            case 16:
                value = new BooleanValue();
                break;
            case 30:
            case 121:
                value = new BlobValue();
                break;
            case 40:
                value = new ClobValue();
                break;
            case 91:
            case 92:
            case 93:
                value = new DateTimeValue();
                break;
            default:
                throw new dbexcpException(dbexcpConstants.dbexcpInvalidOperandType, Integer.toString(type));
        }
        value.setTypeCode(type);
        return value;
    }

    public static DataTypeBase create(int type, int precision, int scale) throws dbexcpException {
        DataTypeBase value = create(type);
        value.setPrecision(precision);
        value.setScale(scale);
        return value;
    }

    public static DataTypeBase createInstance(int type) throws dbexcpException {
        return create(type);
    }

    public PageBuffer getBuffer() {
        return buffer;
    }

    /**
     * Takes buffer as the stored form; the value is then not null.
     */
    public void setBuffer(PageBuffer buffer) {
        this.buffer = buffer;
        this.nullValue = false;
        if (buffer != null && collator != null) {
            buffer.setCollation(collator);
        }
    }

    public void setValue(PageBuffer value) {
        setBuffer(value);
        setNull(value == null);
    }

    public boolean isNull() {
        return nullValue;
    }

    public void setNull(boolean isNull) {
        this.nullValue = isNull;
    }

    public boolean isVoid() {
        return buffer == null && !nullValue;
    }

    public boolean isText() {
        return true;
    }

    public void initialize() {
        buffer = null;
        nullValue = false;
    }

    /**
     * Notes that the stored form ends with a terminator byte (negative numbers do).
     */
    public void markTerminated() {
    }

    public void setNullable(boolean nullable) {
    }

    /**
     * The SQL type code; a number with none set gives its decimal type, which uses the same codes.
     */
    public int getType() {
        return (typeCode != 0) ? typeCode : decimalType;
    }

    public int getSqlType() {
        return getType();
    }

    public void setTypeCode(int type) {
        this.typeCode = type;
    }

    public void setType(int type) {
        setTypeCode(type);
    }

    /**
     * The kind of the value class (2 character, 4 datetime, 7 CLOB); 0 for none of these.
     */
    public int getTypeCode() {
        return 0;
    }

    public int getKind() {
        return getTypeCode();
    }

    public int getColumnType() {
        return getKind();
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLength(int length) {
        setSize(length);
    }

    /**
     * 1 when values are blank-padded to the declared length (CHAR), else 0.
     */
    public int getPadMode() {
        return (getType() == 1) ? 1 : 0;
    }

    public int getDisplaySize() {
        return Math.max(getSize(), getPrecision());
    }

    public boolean isLossless() {
        return lossless;
    }

    public void setLossless(boolean lossless) {
        this.lossless = lossless;
    }

    public int getTotalDigits() {
        return totalDigits;
    }

    public void setTotalDigits(int totalDigits) {
        this.totalDigits = totalDigits;
    }

    public int getDecimalType() {
        return decimalType;
    }

    public void setDecimalType(int decimalType) {
        this.decimalType = decimalType;
    }

    /** False for the approximate numeric types FLOAT, REAL and DOUBLE. */
    public boolean isExact() {
        int type = getType();
        return type != 6 && type != 7 && type != 8;
    }

    /**
     * The number this value prints, without exponent.
     * @throws dbexcpException 78003 if the value is not a number
     */
    public String toPlainNumberString() throws dbexcpException {
        try {
            return new BigDecimal(toString()).toPlainString();
        } catch (NumberFormatException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, toString());
        }
    }

    /**
     * Cuts the number to its first digits significant digits, as digits and exponent
     * ("1234E-2"); null when it has no more digits than that.
     */
    public String truncateDouble(int digits) throws dbexcpException {
        BigDecimal value = new BigDecimal(toPlainNumberString());
        if (digits <= 0 || value.precision() <= digits) {
            return null;
        }
        BigDecimal cut = value.round(new MathContext(digits, RoundingMode.DOWN));
        return cut.unscaledValue() + "E" + (-cut.scale());
    }

    public Collator getCollator() {
        return collator;
    }

    /**
     * Sets the collator by which the stored text compares.
     */
    public void setCollator(Collator collator) {
        this.collator = collator;
        if (buffer != null) {
            buffer.setCollation(collator);
        }
    }

    /**
     * Compares the stored forms: by the collation if set, otherwise as unsigned bytes, which
     * orders numbers by value.
     */
    public int compareTo(Object other) throws dbexcpException {
        return getBuffer().compareTo(((DataTypeBase) other).getBuffer());
    }

    public Object getObject() throws dbexcpException {
        if (isNull()) {
            return null;
        }
        if (this instanceof DecimalValue) {
            return ((DecimalValue) this).toJavaObject();
        }
        return toString();
    }

    public InputStream getStream() {
        return getByteStream();
    }

    /** The stored bytes as a stream. */
    public InputStream getByteStream() {
        return new ByteArrayInputStream(bufferBytes());
    }

    public String asString() {
        return toString();
    }

    /** A copy of the stored bytes; empty without a stored form. */
    protected byte[] bufferBytes() {
        return (buffer == null) ? new byte[0] : buffer.toByteArray();
    }
}
