package comm;

import utils.Utils;

/**
 * A wrapper class for Modbus responses that provides safe access to data fields.
 * It helps prevent common errors by ensuring that reads are within the valid
 * data section of the response.
 */
public class ModbusResponseSafetyWrapper {

    private final byte[] response;
    /**
     * A signed byte, read as unsigned wherever it is used as a length, so lengths up to 255 are
     * handled.
     */
    private final byte responseLength;
    
    // Constants defining the Modbus frame structure.
    private static final int DATA_START_INDEX = 3; // Address, Function, Byte Count
    /**
     * Frame layout: address, function, byte count, data, then two CRC bytes.
     */
    private static final int CRC_LENGTH = 2;

    /**
     * Custom exception to signal an attempt to read outside the allowed data boundaries.
     */
    public static class ModbusResponseException extends Exception {
        public ModbusResponseException(String message) {
            super(message);
        }
    }

    /**
     * Bounds come only from responseLength. Neither the array's own length nor the byte-count
     * field is consulted.
     */
    public ModbusResponseSafetyWrapper(byte[] response, byte responseLength) {
        this.response = response;
        this.responseLength = responseLength;
    }

    /**
     * Safely reads a 16-bit short value from the data section of the Modbus response.
     *
     * @param startIndex The global index in the response buffer to start reading from.
     * @return The 16-bit short value.
     * @throws ModbusResponseException if the read operation is outside the valid data bounds.
     */
    public short makeShort(int startIndex) throws ModbusResponseException {
        // Validate that the read attempt is within the data section of the frame.
        validateDataAccess(startIndex, 2);

        // Reconstruct the 16-bit value from two bytes.
        return Utils.MakeShort(response[startIndex], response[startIndex + 1]);
    }

    /**
     * Validates that a data read operation is within the safe boundaries of the Modbus response data section.
     *
     * @param startIndex The global index to start reading from.
     * @param bytesToRead The number of bytes the operation intends to read.
     * @throws ModbusResponseException if any part of the read access is illegal.
     */
    private void validateDataAccess(int startIndex, int bytesToRead) throws ModbusResponseException {
        int responseLength = this.responseLength & 0xFF;
        // 1. Check if the read attempt starts before the actual data section.
        if (startIndex < DATA_START_INDEX) {
            // Any read that starts inside the three header bytes is rejected.
            throw new ModbusResponseException("Attempting to read header section. Data starts at index " + DATA_START_INDEX);
        }

        // 2. Check if the read attempt goes beyond the actual response length (to prevent buffer overflow).
        if (startIndex + bytesToRead > responseLength) {
            throw new ModbusResponseException("Buffer overflow: Attempting to read past response length. Index: " + startIndex + ", Bytes: " + bytesToRead + ", Max Length: " + responseLength);
        }

        // 3. Check if the read attempt enters the CRC checksum section.
        if (startIndex + bytesToRead > (responseLength - CRC_LENGTH)) {
            throw new ModbusResponseException("Attempting to read CRC section. Last valid data index is " + (responseLength - CRC_LENGTH - 1));
        }
    }

    /**
     * Checks if the response is considered a communication error.
     * A null response or a response with zero length indicates a comm error.
     *
     * @return true if the response is invalid, false otherwise.
     */
    public boolean isErrComm() {
        // A negative length is not treated as a comm error here.
        return this.response == null || this.responseLength == 0;
    }

    /**
     * Returns a string representation of the response data in HEX format.
     *
     * @return A formatted string of the hex data.
     */
    @Override
    public String toString() {
        if (this.response == null || this.responseLength == 0) {
            // "empty" means a null array. "not empty" means an array whose length is given as 0.
            return "ModbusResponseSafetyWrapper{response=" + (this.response == null ? "empty" : "not empty") + ", length=" + this.responseLength + "}";
        }

        int responseLength = this.responseLength & 0xFF;
        StringBuilder sb = new StringBuilder();
        sb.append("ModbusResponseSafetyWrapper{length=").append(responseLength).append(", data(HEX)=[");

        // Assumes responseLength does not exceed the array length.
        for (int i = 0; i < responseLength; i++) {
            // Format each byte as a two-digit uppercase hex number.
            sb.append(String.format("%02X", response[i]));
            if (i < responseLength - 1) {
                sb.append(" "); // Add a space between bytes for readability.
            }
        }
        sb.append("]}");

        return sb.toString();
    }    
}
