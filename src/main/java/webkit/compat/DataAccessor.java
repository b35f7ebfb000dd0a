/*
 * Holds one payload, either a string or a byte array, tagged by a type code that the chosen
 * constructor sets.
 */
package webkit.compat;

import java.util.Objects;

// Data type codes: 0 = String, 1 = ArrayBuffer.
public final class DataAccessor {
    public final String mDataString;
    public final byte[] mArrayBuffer;
    public final int mDataType;

    public DataAccessor(String dataString) {
        mDataString = dataString;
        mArrayBuffer = null;
        mDataType = 0;
    }

    public DataAccessor(byte[] dataArrayBuffer) {
        // A null byte array is rejected here, while the string constructor accepts null.
        Objects.requireNonNull(dataArrayBuffer);
        mDataString = null;
        mArrayBuffer = dataArrayBuffer;
        mDataType = 1;
    }

    public final String getString() {
        int dataType = mDataType;
        if (dataType != 0) {
            // Any accessor that does not hold a string throws here. For an array accessor, the
            // message reads 'ArrayBuffer expected, but got String'.
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + (dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got "
                    + "String");
        }
        return mDataString;
    }
}
