/*
 * Simulates one or more Modbus RTU slave devices on one serial port, answering a master's requests
 * from the state held in EnergyResource objects keyed by unit ID. PreLoop opens the port, Loop
 * handles at most one incoming frame per call, and PostLoop closes the port. Loop picks the device
 * by the frame's first byte, processModbusRequest checks the CRC and dispatches on the function
 * code, and a handler fills the shared response buffer. Reads of function 3 go through a fixed
 * table from register address to block and property ID, and each value is narrowed to 16 bits.
 * Writes of function 6 call Set on the device for a short list of registers, and a unit-address
 * write rekeys the shared device map so later frames reach the device under its new ID.
 */
package comm;

import Info.InfoBase;
import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoByteArray;
import Info.InfoChar;
import Info.InfoFloat;
import Info.InfoFp16Array;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoLong;
import Info.InfoLongArray;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import structs.EnergyResource;

import utils.Utils;

/**
 * Runs as a CommThread. Every simulated device shares one port and one pair of buffers, so frames
 * are handled strictly one at a time.
 */
public class Rs485SlaveThread extends CommThread {

    private static final Logger LOGGER = Logger.getLogger("mrccomm");

    /**
     * Routes unit IDs to devices. The reference passed to the constructor is kept rather than
     * copied, so the caller's map also sees any rekeying done by a unit-address write.
     */
    private final Map<Byte, EnergyResource> slaveMap;
    private final String portName;
    private final int baudrate;
    private final int dataBits;
    private final int stopBits;
    private final int parity;

    /**
     * Both buffers are reused for every frame, and 256 bytes covers the largest Modbus RTU frame.
     * Each call overwrites only the bytes it uses, so bytes past the current length still hold
     * data from earlier frames.
     */
    private final byte[] requestBuffer = new byte[256];
    private final byte[] responseBuffer = new byte[256];

    /**
     * Set only when PreLoop opens the port successfully. Loop reads through the stream's in field,
     * writes replies through it and flushes its out field.
     */
    protected Serial serial;
    protected SerialIOStream sis;

    // Register address -> {block, property id}
    private final Map<Short, Object[]> modbusPropertyMap = new HashMap<>();

    /**
     * Stores the port settings without opening anything, because the port is opened later in
     * PreLoop. The register table is filled here, so it is complete before any frame is handled.
     */
    public Rs485SlaveThread(Map<Byte, EnergyResource> simulatedDevices, String portName, int baudrate,
                            int dataBits, int stopBits, int parity) {
        this.serial = new Serial();
        this.slaveMap = simulatedDevices;
        this.portName = portName;
        this.baudrate = baudrate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;

        initializeSimulatorState();
        buildModbusMap();
    }

    /**
     * Opens the configured port and keeps its stream in sis. If opening throws, it logs the error
     * and returns false; otherwise it returns true.
     */
    @Override
    boolean PreLoop() {
        try {
            System.out.println("--- MODBUS RTU SLAVE DISPATCHER SIMULATOR ---");
            System.out.println("Simulating Device IDs: " + this.slaveMap.keySet());
            System.out.println("Opening serial port " + this.portName + " at " + this.baudrate + "bps...");
            serial.SetSerialName(this.portName);
            sis = this.serial.Open(this.baudrate, this.dataBits, this.stopBits, this.parity, 1000, 500, 256, 256);
            System.out.println("Serial port opened successfully. Listening for master requests...");

            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Failed to open serial port for slave simulator", ex);
            return false;
        }
    }

    /**
     * Polls the input stream. When bytes are waiting, it reads them as one frame and may send one
     * reply; when idle, it sleeps 20 ms so the poll does not spin. Exceptions are logged and not
     * rethrown, and an interrupt restores the thread's interrupted flag before logging.
     */
    @Override
    void Loop() {
        try {
            if (this.sis.in.available() > 0) {
                // Give the rest of the frame time to arrive
                Thread.sleep(50);
                // Everything this single read returns is treated as one frame, so the frame length
                // used for the CRC comes from this call alone.
                int bytesRead = this.sis.in.read(requestBuffer);

                // Below four bytes there is no room for the unit ID, the function code and two CRC
                // bytes. The CRC lookup at reqLen - 2 also needs at least two bytes.
                if (bytesRead < 4) {
                    return;
                }

                byte requestUnitId = requestBuffer[0];
                // Frames for unit IDs that are not simulated here get no reply at all, because
                // other slaves on the shared line may own those IDs.
                if (!slaveMap.containsKey(requestUnitId)) {
                    return;
                }

                // The byte result is masked with 0xFF so that lengths of 128 and above read as
                // positive; for example (byte) 0x89 becomes 137 and not -119.
                int responseLength = processModbusRequest(requestBuffer, (byte) bytesRead, responseBuffer, requestUnitId) & 0xFF;

                // A zero length covers a CRC mismatch, a missing device and a handler that failed,
                // and in each of these cases nothing is sent.
                if (responseLength > 0) {
                    this.sis.write(responseBuffer, responseLength);
                    this.sis.out.flush();
                }
            } else {
                Thread.sleep(20);
            }
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, "I/O Error in Slave Loop", ex);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            LOGGER.log(Level.INFO, "Slave thread interrupted.");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Unexpected error in Slave loop", ex);
        }
    }

    /**
     * Returns the number of response bytes placed in rspBuffer, or 0 when no reply should go out.
     * Supported codes are 3 and 6; any other code gets exception code 1, the Modbus
     * illegal-function reply, instead of silence.
     */
    private byte processModbusRequest(byte[] reqBuffer, byte reqLen, byte[] rspBuffer, byte requestUnitId) {
        // The received CRC is taken from the last two bytes of the frame as read and compared with
        // the value Modbus.CheckSum returns for the same length.
        short receivedCrc = Utils.MakeShort(reqBuffer[reqLen - 2], reqBuffer[reqLen - 1]);
        short calculatedCrc = Modbus.CheckSum(reqBuffer, reqLen);

        if (receivedCrc != calculatedCrc) {
            LOGGER.warning("Slave ID " + requestUnitId + " received message with invalid CRC. Discarding.");
            return 0;
        }

        // The device is looked up again here, so a missing entry returns 0 instead of passing null
        // to a handler.
        EnergyResource targetSlave = slaveMap.get(requestUnitId);
        if (targetSlave == null) {
            return 0;
        }

        byte functionCode = reqBuffer[1];
        // Only frames that pass the CRC check and belong to a known device are logged.
        logRequest(reqBuffer, reqLen);

        byte rspLen = 0;
        switch (functionCode) {
            case 3:
                rspLen = handleReadHoldingRegisters(reqBuffer, rspBuffer, targetSlave);
                break;
            case 6:
                rspLen = handleWriteSingleRegister(reqBuffer, reqLen, rspBuffer, targetSlave);
                break;
            default:
                LOGGER.warning("Slave ID " + requestUnitId + " received unsupported function code: " + functionCode);
                rspLen = makeExceptionResponse(requestUnitId, functionCode, (byte) 1, rspBuffer);
                break;
        }

        if (rspLen != 0) {
            logResponse(rspBuffer, rspLen & 0xFF);
        }

        return rspLen;
    }

    /**
     * Builds the function 3 reply: unit ID, code 3, byte count, each register big-endian, then the
     * CRC. For 2 registers, byteCount is 4, the values sit at offsets 3 to 6, rspLen is 7, and 9
     * bytes are returned including the CRC. Any exception is logged and yields 0, so the master
     * gets no reply.
     */
    private byte handleReadHoldingRegisters(byte[] req, byte[] rsp, EnergyResource targetSlave) {
        try {
            short startAddr = Utils.MakeShort(req[2], req[3]);
            short numRegs = Utils.MakeShort(req[4], req[5]);

            int byteCount = numRegs * 2;
            // The reply carries the device's own address from GetUnitAddress, not the ID byte
            // copied from the request.
            rsp[0] = targetSlave.GetUnitAddress();
            rsp[1] = 3;
            // Only one byte in the frame holds the count, so the int is cast down.
            rsp[2] = (byte) byteCount;

            for (short i = 0; i < numRegs; i++) {
                short currentAddr = (short) (startAddr + i);
                short value = getRegisterValueFromMap(currentAddr, targetSlave);
                // Register i lands at offset 3 + 2 * i, right after the three header bytes.
                setShortInResponse(rsp, 3 + i * 2, value);
            }

            int rspLen = 3 + byteCount;
            // AddCheckSum is given the length including the two CRC bytes, and that same length is
            // returned.
            Modbus.AddCheckSum(rsp, (byte) (rspLen + 2));
            return (byte) (rspLen + 2);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error handling ReadHoldingRegisters", e);
            return 0;
        }
    }

    /**
     * Resolves one register address. A table entry is checked first; next, the alarm window 2081
     * to 2090 reads the device's alarm list; anything else reads as 0. As a result, reading an
     * unknown address returns zeros and never produces an exception reply.
     */
    private short getRegisterValueFromMap(short address, EnergyResource targetSlave) {
        if (modbusPropertyMap.containsKey(address)) {
            Object[] propInfo = modbusPropertyMap.get(address);
            // These casts unbox, so every table entry must hold a Byte and then a Short. An
            // Integer in either slot would throw ClassCastException, which the read handler turns
            // into no reply.
            byte block = (byte) propInfo[0];
            short propertyId = (short) propInfo[1];
            InfoBase infoBase = targetSlave.Get(block, propertyId);
            // A property that the device does not have reads as 0.
            if (infoBase == null) {
                return 0;
            }
            return convertInfoBaseToShort(infoBase);
        } else if (address >= 2081 && address <= 2090) {
            // Alarm registers map onto the device's alarm list
            int alarmIndex = address - 2081;
            // Address 2085 gives index 4. A null list, or an index at or past the list size, falls
            // through to 0, and each int alarm value keeps only its low 16 bits.
            InfoIntArray iia = targetSlave.GetAlarms();
            if (iia != null && alarmIndex < iia.Size()) {
                return (short) iia.GetValue(alarmIndex);
            }
        }
        return 0;
    }

    /**
     * Writes the high byte at offset and the low byte after it, the big-endian order Modbus
     * registers use on the wire.
     */
    private void setShortInResponse(byte[] buffer, int offset, short value) {
        try {
            buffer[offset] = Utils.HiByte(value);
            buffer[offset + 1] = Utils.LoByte(value);
        } catch (Exception exp) {
            System.out.println(" setShortInResponse exp " + exp.toString());
        }
    }

    /**
     * Applies a function 6 write for five register addresses and answers every other address with
     * exception code 2. A written property is not always read back at the same address: writing
     * 1011 sets block 1 property 0, which reads at 2011, while reading 1011 returns block 2
     * property 73.
     */
    private byte handleWriteSingleRegister(byte[] req, byte reqLen, byte[] rsp, EnergyResource targetSlave) {
        short regAddr = Utils.MakeShort(req[2], req[3]);
        short value = Utils.MakeShort(req[4], req[5]);

        if (regAddr == 1011) {
            // Only the value 1 stores true; every other value, 2 included, stores false.
            targetSlave.Set((byte) 1, (short) 0, value == 1);
        } else if (regAddr == 1012) {
            // Inverted: 1 stores byte 0 and any other value stores byte 1 in block 3 property 6,
            // which reads back at 2012.
            targetSlave.Set((byte) 3, (short) 6, value == 1 ? (byte) 0 : (byte) 1);
        } else if (regAddr == 1158) {
            // Stored unchanged, and read back at the same address through the table.
            targetSlave.Set((byte) 2, (short) 13, value);
        } else if (regAddr == 1159) {
            targetSlave.Set((byte) 2, (short) 14, value);
        } else if (regAddr == 1024) {
            // Captured before the Set below, so the map entry under the previous key can still be
            // found.
            byte oldAddress = targetSlave.GetUnitAddress();
            // Only the low byte of the value is kept as the address, so 0x0105 becomes unit 5.
            targetSlave.Set((byte) 2, (short) 20, (byte) value);
            byte newAddress = (byte)value;
            LOGGER.info("SLAVE ID " + targetSlave.GetUnitAddress() + ": Unit Address changed to " + value);

            // Re-route the device under its new unit address
            if (oldAddress != newAddress) {
                // Removing and then putting moves the device, so frames for the old ID get no
                // reply and frames for the new ID reach it. If another device already used the new
                // ID, put replaces that device in the map.
                slaveMap.remove(oldAddress);
                slaveMap.put(newAddress, targetSlave);
                LOGGER.info("SLAVE ROUTING MAP UPDATED: ID changed from " + oldAddress + " to " + newAddress);
            }
            
            LOGGER.info("SLAVE ID " + newAddress + ": Unit Address changed to " + value);
        } else {
            LOGGER.warning("SLAVE ID " + targetSlave.GetUnitAddress() + ": Received write to unhandled register: 0x" + Integer.toHexString(regAddr));
            // Passing 6 as the function code makes the reply carry 0x86, and exception code 2 is
            // the Modbus illegal-data-address reply.
            return makeExceptionResponse(targetSlave.GetUnitAddress(), (byte) 6, (byte) 2, rsp);
        }

        // Write single register response echoes the request
        System.arraycopy(req, 0, rsp, 0, reqLen);
        // The echo is the request as received, so after a unit-address change it still carries the
        // old unit ID and the old CRC.
        return reqLen;
    }

    /**
     * Fills the 5-byte exception frame: unit ID, function code with the high bit set, exception
     * code, then two CRC bytes. For example, function 16 with code 1 gives the bytes slaveId,
     * 0x90, 0x01 before the CRC.
     */
    private byte makeExceptionResponse(byte slaveId, byte functionCode, byte exceptionCode, byte[] rsp) {
        rsp[0] = slaveId;
        rsp[1] = (byte) (functionCode | 0x80);
        rsp[2] = exceptionCode;
        Modbus.AddCheckSum(rsp, (byte) 5);
        return 5;
    }

    /**
     * Closes the port only if it is open, so a PreLoop that failed to open it causes no error
     * here. Close errors are logged, and the termination warning is logged in every case.
     */
    @Override
    void PostLoop() {
        if (this.serial.IsOpen()) {
            try {
                this.serial.Close();
                System.out.println("Slave simulator serial port closed.");
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Error closing slave serial port", ex);
            }
        }
        LOGGER.warning("Thread Rs485SlaveThread terminated!");
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a space, so 0x0A becomes "0A ",
     * and logs them with the length.
     */
    private void logRequest(byte[] buffer, int length) {
        String hex = "";
        for (int i = 0; i < length; i++) {
            hex += String.format("%02X ", buffer[i]);
        }
        LOGGER.info("SLAVE RX (" + length + " bytes): " + hex);
    }

    /**
     * Same format as logRequest, applied to the outgoing frame.
     */
    private void logResponse(byte[] buffer, int length) {
        String hex = "";
        for (int i = 0; i < length; i++) {
            hex += String.format("%02X ", buffer[i]);
        }
        LOGGER.info("SLAVE TX (" + length + " bytes): " + hex);
    }

    /**
     * Fills the table that getRegisterValueFromMap reads. Each key is a register address, and each
     * value holds a block number as Byte and a property ID as Short, the boxed types the lookup's
     * casts require. Addresses 1011 to 1232 all point into block 2, while those from 2011 upward
     * point into blocks 1, 3 and 4. A later put with the same address would replace the earlier
     * entry.
     */
    private void buildModbusMap() {
        LOGGER.info("Building full Modbus map for Acme/Globex slave simulator...");
        // Reading 1011 returns block 2 property 73, while a write to 1011 sets block 1 property 0,
        // which is read at 2011.
        modbusPropertyMap.put((short) 1011, new Object[]{(byte) 2, (short) 73});
        modbusPropertyMap.put((short) 2011, new Object[]{(byte) 1, (short) 0});
        modbusPropertyMap.put((short) 1023, new Object[]{(byte) 2, (short) 19});
        // 1024 is also the register whose write changes the unit address and rekeys the device
        // map; that write stores block 2 property 20, the same pair read here.
        modbusPropertyMap.put((short) 1024, new Object[]{(byte) 2, (short) 20});
        modbusPropertyMap.put((short) 2012, new Object[]{(byte) 3, (short) 6});
        modbusPropertyMap.put((short) 1157, new Object[]{(byte) 2, (short) 79});
        modbusPropertyMap.put((short) 1158, new Object[]{(byte) 2, (short) 13});
        modbusPropertyMap.put((short) 1159, new Object[]{(byte) 2, (short) 14});
        modbusPropertyMap.put((short) 1016, new Object[]{(byte) 2, (short) 16});
        modbusPropertyMap.put((short) 1018, new Object[]{(byte) 2, (short) 17});
        modbusPropertyMap.put((short) 1021, new Object[]{(byte) 2, (short) 18});
        modbusPropertyMap.put((short) 1027, new Object[]{(byte) 2, (short) 21});
        modbusPropertyMap.put((short) 1028, new Object[]{(byte) 2, (short) 22});
        modbusPropertyMap.put((short) 1029, new Object[]{(byte) 2, (short) 23});
        modbusPropertyMap.put((short) 1030, new Object[]{(byte) 2, (short) 24});
        modbusPropertyMap.put((short) 1032, new Object[]{(byte) 2, (short) 25});
        modbusPropertyMap.put((short) 1033, new Object[]{(byte) 2, (short) 26});
        modbusPropertyMap.put((short) 1034, new Object[]{(byte) 2, (short) 27});
        modbusPropertyMap.put((short) 1035, new Object[]{(byte) 2, (short) 28});
        modbusPropertyMap.put((short) 1036, new Object[]{(byte) 2, (short) 29});
        modbusPropertyMap.put((short) 1037, new Object[]{(byte) 2, (short) 32});
        modbusPropertyMap.put((short) 1038, new Object[]{(byte) 2, (short) 33});
        modbusPropertyMap.put((short) 1039, new Object[]{(byte) 2, (short) 34});
        modbusPropertyMap.put((short) 1040, new Object[]{(byte) 2, (short) 35});
        modbusPropertyMap.put((short) 1041, new Object[]{(byte) 2, (short) 30});
        modbusPropertyMap.put((short) 1042, new Object[]{(byte) 2, (short) 36});
        modbusPropertyMap.put((short) 1043, new Object[]{(byte) 2, (short) 147});
        modbusPropertyMap.put((short) 1045, new Object[]{(byte) 2, (short) 31});
        modbusPropertyMap.put((short) 1051, new Object[]{(byte) 2, (short) 122});
        modbusPropertyMap.put((short) 1052, new Object[]{(byte) 2, (short) 37});
        modbusPropertyMap.put((short) 1053, new Object[]{(byte) 2, (short) 38});
        modbusPropertyMap.put((short) 1059, new Object[]{(byte) 2, (short) 60});
        modbusPropertyMap.put((short) 1060, new Object[]{(byte) 2, (short) 61});
        modbusPropertyMap.put((short) 1062, new Object[]{(byte) 2, (short) 62});
        modbusPropertyMap.put((short) 1066, new Object[]{(byte) 2, (short) 63});
        modbusPropertyMap.put((short) 1068, new Object[]{(byte) 2, (short) 64});
        modbusPropertyMap.put((short) 1074, new Object[]{(byte) 2, (short) 65});
        modbusPropertyMap.put((short) 1081, new Object[]{(byte) 2, (short) 66});
        modbusPropertyMap.put((short) 1083, new Object[]{(byte) 2, (short) 67});
        modbusPropertyMap.put((short) 1086, new Object[]{(byte) 2, (short) 68});
        modbusPropertyMap.put((short) 1087, new Object[]{(byte) 2, (short) 69});
        modbusPropertyMap.put((short) 1089, new Object[]{(byte) 2, (short) 70});
        modbusPropertyMap.put((short) 1103, new Object[]{(byte) 2, (short) 71});
        modbusPropertyMap.put((short) 1104, new Object[]{(byte) 2, (short) 72});
        modbusPropertyMap.put((short) 1110, new Object[]{(byte) 2, (short) 39});
        modbusPropertyMap.put((short) 1112, new Object[]{(byte) 2, (short) 40});
        modbusPropertyMap.put((short) 1113, new Object[]{(byte) 2, (short) 41});
        modbusPropertyMap.put((short) 1114, new Object[]{(byte) 2, (short) 42});
        modbusPropertyMap.put((short) 1116, new Object[]{(byte) 2, (short) 43});
        modbusPropertyMap.put((short) 1117, new Object[]{(byte) 2, (short) 44});
        modbusPropertyMap.put((short) 1118, new Object[]{(byte) 2, (short) 45});
        modbusPropertyMap.put((short) 1119, new Object[]{(byte) 2, (short) 46});
        modbusPropertyMap.put((short) 1121, new Object[]{(byte) 2, (short) 47});
        modbusPropertyMap.put((short) 1123, new Object[]{(byte) 2, (short) 48});
        modbusPropertyMap.put((short) 1131, new Object[]{(byte) 2, (short) 49});
        modbusPropertyMap.put((short) 1132, new Object[]{(byte) 2, (short) 50});
        modbusPropertyMap.put((short) 1133, new Object[]{(byte) 2, (short) 51});
        modbusPropertyMap.put((short) 1137, new Object[]{(byte) 2, (short) 52});
        modbusPropertyMap.put((short) 1138, new Object[]{(byte) 2, (short) 53});
        modbusPropertyMap.put((short) 1139, new Object[]{(byte) 2, (short) 54});
        modbusPropertyMap.put((short) 1140, new Object[]{(byte) 2, (short) 55});
        modbusPropertyMap.put((short) 1143, new Object[]{(byte) 2, (short) 56});
        modbusPropertyMap.put((short) 1144, new Object[]{(byte) 2, (short) 57});
        modbusPropertyMap.put((short) 1147, new Object[]{(byte) 2, (short) 58});
        modbusPropertyMap.put((short) 1148, new Object[]{(byte) 2, (short) 59});
        modbusPropertyMap.put((short) 1152, new Object[]{(byte) 2, (short) 108});
        modbusPropertyMap.put((short) 1153, new Object[]{(byte) 2, (short) 109});
        modbusPropertyMap.put((short) 1154, new Object[]{(byte) 2, (short) 110});
        modbusPropertyMap.put((short) 1155, new Object[]{(byte) 2, (short) 111});
        modbusPropertyMap.put((short) 1156, new Object[]{(byte) 2, (short) 112});
        modbusPropertyMap.put((short) 1160, new Object[]{(byte) 2, (short) 80});
        modbusPropertyMap.put((short) 1161, new Object[]{(byte) 2, (short) 81});
        modbusPropertyMap.put((short) 1166, new Object[]{(byte) 2, (short) 86});
        modbusPropertyMap.put((short) 1167, new Object[]{(byte) 2, (short) 87});
        modbusPropertyMap.put((short) 1168, new Object[]{(byte) 2, (short) 88});
        modbusPropertyMap.put((short) 1169, new Object[]{(byte) 2, (short) 89});
        modbusPropertyMap.put((short) 1170, new Object[]{(byte) 2, (short) 90});
        modbusPropertyMap.put((short) 1171, new Object[]{(byte) 2, (short) 91});
        modbusPropertyMap.put((short) 1172, new Object[]{(byte) 2, (short) 92});
        modbusPropertyMap.put((short) 1173, new Object[]{(byte) 2, (short) 93});
        modbusPropertyMap.put((short) 1174, new Object[]{(byte) 2, (short) 94});
        modbusPropertyMap.put((short) 1175, new Object[]{(byte) 2, (short) 95});
        modbusPropertyMap.put((short) 1176, new Object[]{(byte) 2, (short) 96});
        modbusPropertyMap.put((short) 1177, new Object[]{(byte) 2, (short) 97});
        modbusPropertyMap.put((short) 1192, new Object[]{(byte) 2, (short) 98});
        modbusPropertyMap.put((short) 1193, new Object[]{(byte) 2, (short) 99});
        modbusPropertyMap.put((short) 1194, new Object[]{(byte) 2, (short) 100});
        modbusPropertyMap.put((short) 1195, new Object[]{(byte) 2, (short) 101});
        modbusPropertyMap.put((short) 1196, new Object[]{(byte) 2, (short) 102});
        modbusPropertyMap.put((short) 1197, new Object[]{(byte) 2, (short) 74});
        modbusPropertyMap.put((short) 1198, new Object[]{(byte) 2, (short) 75});
        modbusPropertyMap.put((short) 1199, new Object[]{(byte) 2, (short) 76});
        modbusPropertyMap.put((short) 1201, new Object[]{(byte) 2, (short) 77});
        modbusPropertyMap.put((short) 1202, new Object[]{(byte) 2, (short) 78});
        modbusPropertyMap.put((short) 1218, new Object[]{(byte) 2, (short) 113});
        modbusPropertyMap.put((short) 1219, new Object[]{(byte) 2, (short) 114});
        modbusPropertyMap.put((short) 1220, new Object[]{(byte) 2, (short) 115});
        modbusPropertyMap.put((short) 1221, new Object[]{(byte) 2, (short) 116});
        modbusPropertyMap.put((short) 1222, new Object[]{(byte) 2, (short) 117});
        modbusPropertyMap.put((short) 1223, new Object[]{(byte) 2, (short) 118});
        modbusPropertyMap.put((short) 1224, new Object[]{(byte) 2, (short) 119});
        modbusPropertyMap.put((short) 1225, new Object[]{(byte) 2, (short) 120});
        modbusPropertyMap.put((short) 1226, new Object[]{(byte) 2, (short) 121});
        modbusPropertyMap.put((short) 1228, new Object[]{(byte) 2, (short) 103});
        modbusPropertyMap.put((short) 1229, new Object[]{(byte) 2, (short) 104});
        modbusPropertyMap.put((short) 1230, new Object[]{(byte) 2, (short) 105});
        modbusPropertyMap.put((short) 1231, new Object[]{(byte) 2, (short) 106});
        modbusPropertyMap.put((short) 1232, new Object[]{(byte) 2, (short) 107});
        modbusPropertyMap.put((short) 2019, new Object[]{(byte) 3, (short) 35});
        modbusPropertyMap.put((short) 2020, new Object[]{(byte) 3, (short) 36});
        modbusPropertyMap.put((short) 2034, new Object[]{(byte) 3, (short) 38});
        modbusPropertyMap.put((short) 2035, new Object[]{(byte) 3, (short) 9});
        modbusPropertyMap.put((short) 2036, new Object[]{(byte) 3, (short) 10});
        modbusPropertyMap.put((short) 2037, new Object[]{(byte) 3, (short) 11});
        modbusPropertyMap.put((short) 2038, new Object[]{(byte) 3, (short) 12});
        modbusPropertyMap.put((short) 2039, new Object[]{(byte) 3, (short) 13});
        modbusPropertyMap.put((short) 2042, new Object[]{(byte) 3, (short) 14});
        modbusPropertyMap.put((short) 2043, new Object[]{(byte) 3, (short) 15});
        modbusPropertyMap.put((short) 2044, new Object[]{(byte) 3, (short) 16});
        modbusPropertyMap.put((short) 2045, new Object[]{(byte) 4, (short) 4});
        modbusPropertyMap.put((short) 2046, new Object[]{(byte) 4, (short) 3});
        modbusPropertyMap.put((short) 2048, new Object[]{(byte) 4, (short) 8});
        modbusPropertyMap.put((short) 2049, new Object[]{(byte) 3, (short) 18});
        modbusPropertyMap.put((short) 2051, new Object[]{(byte) 3, (short) 19});
        modbusPropertyMap.put((short) 2053, new Object[]{(byte) 3, (short) 20});
        modbusPropertyMap.put((short) 2055, new Object[]{(byte) 3, (short) 21});
        modbusPropertyMap.put((short) 2057, new Object[]{(byte) 3, (short) 22});
        modbusPropertyMap.put((short) 2058, new Object[]{(byte) 3, (short) 23});
        modbusPropertyMap.put((short) 2061, new Object[]{(byte) 3, (short) 24});
        modbusPropertyMap.put((short) 2062, new Object[]{(byte) 3, (short) 25});
        modbusPropertyMap.put((short) 2063, new Object[]{(byte) 3, (short) 26});
        modbusPropertyMap.put((short) 2064, new Object[]{(byte) 3, (short) 27});
        modbusPropertyMap.put((short) 2069, new Object[]{(byte) 3, (short) 28});
        modbusPropertyMap.put((short) 2071, new Object[]{(byte) 3, (short) 29});
        modbusPropertyMap.put((short) 2072, new Object[]{(byte) 3, (short) 30});
        modbusPropertyMap.put((short) 2073, new Object[]{(byte) 3, (short) 31});
        modbusPropertyMap.put((short) 2074, new Object[]{(byte) 3, (short) 32});
        modbusPropertyMap.put((short) 2075, new Object[]{(byte) 3, (short) 33});
        LOGGER.info("Modbus map built successfully. " + modbusPropertyMap.size() + " registers mapped.");
    }

    private void initializeSimulatorState() {
    }

    /**
     * Narrows a supported Info value to one 16-bit register by testing its type in a fixed order.
     * An unlisted type logs a warning and returns 0. Wider integers log a warning and then keep
     * only their low 16 bits, so an int of 70000 becomes 4464.
     */
    private short convertInfoBaseToShort(InfoBase infoBase) {
        if (infoBase == null) {
            return 0;
        }

        if (infoBase instanceof InfoShort) {
            return ((InfoShort) infoBase).GetValue();
        }
        if (infoBase instanceof InfoByte) {
            return (short) ((InfoByte) infoBase).GetValue();
        }
        if (infoBase instanceof InfoInt) {
            int intValue = ((InfoInt) infoBase).GetValue();
            if (intValue > Short.MAX_VALUE || intValue < Short.MIN_VALUE) {
                LOGGER.warning("Data truncation warning: Converting int " + intValue + " to short for Modbus response. Value will be truncated.");
            }
            return (short) intValue;
        }
        if (infoBase instanceof InfoLong) {
            long longValue = ((InfoLong) infoBase).GetValue();
            if (longValue > Short.MAX_VALUE || longValue < Short.MIN_VALUE) {
                LOGGER.warning("Data truncation warning: Converting long " + longValue + " to short for Modbus response. Value will be truncated.");
            }
            return (short) longValue;
        }
        // Scales by ten before truncating: 23.47 becomes 234.7, and the int cast gives 234 before
        // the value is narrowed to short.
        if (infoBase instanceof InfoFloat) {
            // Floats are sent with one decimal place of fixed-point precision
            return (short) (int) (((InfoFloat) infoBase).GetValue() * 10.0F);
        }
        if (infoBase instanceof InfoBoolean) {
            // A boolean maps to 1 for true and 0 for false.
            return (short) (((InfoBoolean) infoBase).GetValue() ? 1 : 0);
        }
        if (infoBase instanceof InfoChar) {
            return (short) ((InfoChar) infoBase).GetValue();
        }
        if (infoBase instanceof InfoString) {
            try {
                // Parsed as a decimal short, so text that is not a number, or lies outside -32768
                // to 32767, reads as 0.
                return Short.parseShort(((InfoString) infoBase).GetValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (infoBase instanceof InfoShortArray) {
            InfoShortArray arr = (InfoShortArray) infoBase;
            // Array types expose only their first element, and an empty array reads as 0.
            return arr.Size() > 0 ? arr.GetValue(0) : 0;
        }
        if (infoBase instanceof InfoIntArray) {
            InfoIntArray arr = (InfoIntArray) infoBase;
            return arr.Size() > 0 ? (short) arr.GetValue(0) : 0;
        }
        if (infoBase instanceof InfoByteArray) {
            InfoByteArray arr = (InfoByteArray) infoBase;
            // Two or more bytes are combined from the first two elements by Utils.MakeShort, the
            // same call that decodes the request fields. A single byte is widened on its own.
            if (arr.Size() >= 2) {
                return Utils.MakeShort(arr.GetValue(0), arr.GetValue(1));
            } else if (arr.Size() == 1) {
                return (short) arr.GetValue(0);
            }
            return 0;
        }
        if (infoBase instanceof InfoLongArray) {
            InfoLongArray arr = (InfoLongArray) infoBase;
            return arr.Size() > 0 ? (short) arr.GetValue(0) : 0;
        }
        if (infoBase instanceof InfoFp16Array) {
            InfoFp16Array arr = (InfoFp16Array) infoBase;
            // The first element is returned as is, with none of the scaling applied to InfoFloat.
            return arr.Size() > 0 ? arr.GetValue(0) : 0;
        }
        LOGGER.warning("Cannot convert InfoBase of type " + infoBase.getClass().getSimpleName() + " to short. Returning 0.");
        return 0;
    }
}
