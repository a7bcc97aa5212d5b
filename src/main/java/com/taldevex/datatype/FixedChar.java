package com.taldevex.datatype;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *	Object representation of fixed length character data type
 */
public class FixedChar extends AbstractDataType {

    /**
     *	Creates a fixed char data type.
     */
    public FixedChar() {}

    public FixedChar(String value) throws dbexcpException {
	// A null value stores no buffer, only the null flag.
	if (value == null) {
	    setNull(true);
	} else {
	    this.setString(value);
	}
    }

    public void setString(String value) {
	try {
	    this.setBuffer(new PageBuffer(value.getBytes("UTF8"), 0));
	    this.setSize(value.length());
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     *	Takes over the length of the data type parameter
     *	and pads or strips trailing blanks of this value
     *	to fit it.  Returns false if non-blank characters
     *	would have to be dropped.
     *	@throws dbexcpException
     */
    public boolean assignFrom(FixedChar target)
	    throws dbexcpException {
	// A null value has no buffer: it takes over the length alone.
	if (this.isNull()) {
	    this.setSize(target.getSize());
	    return true;
	}
	// calculate difference in length
	int padLength = target.getSize() - this.toString().length();
	// take over the length of target
	this.setSize(target.getSize());
	// Padding is applied only when the target's pad mode is 1 and it is longer; otherwise a longer
	// target leaves the value unpadded even though the size has already been taken over.
	if (target.getPadMode() == 1 && (padLength > 0)) {
	    String pad = PageBuffer.pad(this.getBuffer().getString(), padLength);

	    // Keeps the null flag as it was across replacing the buffer.
	    boolean thisNull = this.isNull();
	    this.setBuffer(new PageBuffer(pad));
	    this.setNull(thisNull);
	}
	else if (padLength < 0) {
	    // strip pad characters
	    int len = this.getSize(), minLen = len;
	    StringBuffer strBuf = new StringBuffer
		    (this.getBuffer().getString());
	    int bufLength = strBuf.length();
	    int totalPad = 0;
	    while (bufLength > minLen
		    && strBuf.charAt(bufLength - 1) == ' ') {
		bufLength--;
		totalPad++;
	    }
	    // Returns false with the new size already set and the buffer left untouched.
	    if (bufLength > len) {
		// need to use non-pad chars, but can't
		return false;
	    }
	    if (totalPad > 0) {
		// Shortens the stored buffer by the number of stripped blanks.
		this.getBuffer().setLength(this.getBuffer().getLength() - totalPad);
	    }
	}
	return true;
    }

    /**
     *	Gets the type associated with this data type
     */
    public int getTypeCode() { return 2; }

    /**
     *	Gets the length of character value
     */
    public int getLength() { return this.getSize(); }

    /**
     *	Gets the InputStream associated with a character data type.
     */
    public InputStream getInputStream() throws dbexcpException {
	try {
	    return new utilInputStreamFromReader(
		    new InputStreamReader(super.getByteStream(), "UTF8"),
		    "UTF8");
	} catch (IOException e) {
	    // An IOException yields null rather than an exception.
	    return null;
	}
    }

    /**
     *	Compares "other" DataTypeBase with this one.
     *	Without a collation on the buffer, the string
     *	representations of the values are compared.
     *	Note: pad characters are significant when comparing
     *	fixed char values--values are padded to be equal length
     *	before comparing.
     *
     *	@throws dbexcpException
     */
    public final int compareTo(Object other) throws dbexcpException {
	// With a collation the buffers are compared directly and no padding is done.
	if (this.getBuffer().getCollation() != null) {
	    return (this.getBuffer().compareTo
		    (((DataTypeBase) other).getBuffer()));
	}
	String thisText = this.toString(),
		otherText = ((AbstractDataType) other).toString();
	int lengthDifference = thisText.length() - otherText.length();
	if (lengthDifference < 0) {
	    thisText = PageBuffer.pad(thisText, -lengthDifference);
	}
	else if (lengthDifference > 0) {
	    otherText = PageBuffer.pad(otherText, lengthDifference);
	}
	return thisText.compareTo(otherText);
    }

    /**
     *	Parses the trimmed value in the buffer as a timestamp.
     *	@throws dbexcpException	value is not a valid timestamp
     */
    public DateTimeValue getTimestamp() throws dbexcpException {
	// Trimming lets blank-padded values parse; a null result from the parser means the text is
	// invalid.
	DateTimeValue	dataType = DateTimeValue.parseTimestamp
		(this.getBuffer().getString().trim().toCharArray(), 0, true);
	if (dataType == null) {
	    throw new dbexcpException(dbexcpConstants.dbexcpDEInvalidDatetimeFormat,
		    "Invalid timestamp");
	}
	return dataType;
    }

    /**
     *	Parses the trimmed value in the buffer as a time.
     *	@throws dbexcpException	value is not a valid time
     */
    public DateTimeValue getTime() throws dbexcpException {
	DateTimeValue dataType = DateTimeValue.parseTime
		(this.getBuffer().getString().trim().toCharArray(), 0, true);
	if (dataType == null) {
	    throw new dbexcpException(dbexcpConstants.dbexcpDEInvalidDatetimeFormat,
		    "Invalid time");
	}
	return dataType;
    }

    /**
     *	Parses the trimmed value in the buffer as a date.
     *	@throws dbexcpException	value is not a valid date
     */
    public DateTimeValue getDate() throws dbexcpException {
	DateTimeValue dataType = DateTimeValue.parseDate
		(this.getBuffer().getString().trim().toCharArray(), 0, true);
	if (dataType == null) {
	    throw new dbexcpException(dbexcpConstants.dbexcpDEInvalidDatetimeFormat,
		    "Invalid date: extra characters past end-of-date");
	}
	return dataType;
    }

    /**
    *	Returns a string representation of this data type.
    *	@return string representation of value
    */
    public String toString() {
	String str = null;
	try {
	    str = this.getBuffer().getString();
	} catch (dbexcpException e) {
	    e.printStackTrace();
	}
	// Null when reading the buffer fails.
	return str;
    }
}
