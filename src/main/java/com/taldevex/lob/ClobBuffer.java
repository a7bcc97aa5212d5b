package com.taldevex.lob;

import com.taldevex.buffer.PageBuffer;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.LobValue;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.TableReference;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The text of a value being stored into a CLOB column of a table, as UTF-8 bytes.
 */
public class ClobBuffer {
    private PageBuffer content;

    public ClobBuffer() {
    }

    /**
     * Takes the content of source (a stream's bytes, or text) for the column whose value is target.
     * @throws dbexcpException 82001 if the stream cannot be read
     */
    public void copy(TableReference table, DataTypeBase target, DataTypeBase source) throws dbexcpException {
        if (source instanceof LobValue) {
            try {
                content = new PageBuffer(source.getStream().readAllBytes());
            } catch (IOException e) {
                throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
            }
        } else {
            content = new PageBuffer(source.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public PageBuffer getContent() {
        return content;
    }
}
