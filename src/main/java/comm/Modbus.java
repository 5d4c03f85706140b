/*
 * Answers Modbus TCP requests from the program's data structures. IpParse takes a raw frame, whose
 * first 6 bytes are the MBAP header, and passes the rest (unit id, function code, data) to Parse.
 * Parse picks a read or write handler by function code. Each handler checks the count, then asks
 * AddressMap whether the range exists and how each address resolves to an entity and parameter in
 * Structs. It then reads or sets that parameter. The handler returns either a normal response PDU
 * or an exception PDU, and WrapTCP puts the header back on, reusing the request's transaction id.
 * Writes to room or outdoor sensors also refresh their contact time through SetLct.
 */
package comm;

import Attr.AttrBase;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrShort;

import java.util.Arrays;
import java.util.BitSet;

import shared.HvacEntityType;
import structs.Structs;

import utils.Utils;

public class Modbus {

	public final static byte READ_COILS = 1;
	public final static byte READ_DISCRETE_INPUTS = 2;
	public final static byte READ_HOLDING_REGISTER = 3;
	public final static byte READ_INPUT_REGISTER = 4;
	public final static byte WRITE_SINGLE_COIL = 5;
	public final static byte WRITE_SINGLE_REGISTER = 6;
	public final static byte WRITE_MULTIPLE_COILS = 15;
	public final static byte WRITE_MULTIPLE_REGISTER = 16;
	
	public final static byte ILLEGAL_FUNCTION = 1;
	public final static byte ILLEGAL_DATA_ADDRESS = 2;
	public final static byte ILLEGAL_DATA_VALUE = 3;
	
	/**
	 * Builds an exception or write-echo reply straight from a raw frame. Bytes 0..1 give the
	 * transaction id, and bytes 6..len give the unit id and PDU.
	 */
	static byte[] MakeIpResponse(byte[] IP_req, short len, byte modbus_except){
		return WrapTCP(Arrays.copyOfRange(IP_req, 0, 2), MakeResponse(Arrays.copyOfRange(IP_req, 6, len), modbus_except));
	}
	
	/**
	 * The caller supplies the header, and WrapTCP reads only its first 2 bytes as the transaction
	 * id.
	 */
	static byte[] MakeIpResponse(byte header[], byte[] IP_req, short len, short[] value_s){
		return WrapTCP(header, MakeResponse(Arrays.copyOfRange(IP_req, 6, len), value_s));
	}
	
	/**
	 * The layout is req[0] unit id and req[1] function code. With no exception code, only the four
	 * write functions get a body: unit, function, address and value or quantity, 6 bytes in all.
	 */
	private static byte[] MakeResponse(byte[] modbus_req, byte modbus_except){
		byte answ_len = 0;
		
		byte[] res;
		
		if (modbus_except == 0){
			switch (modbus_req[1]){
				case WRITE_SINGLE_COIL:
				case WRITE_SINGLE_REGISTER:				
				case WRITE_MULTIPLE_COILS:
				case WRITE_MULTIPLE_REGISTER:
					answ_len = 6;
					break;
			}
			res = new byte[answ_len];
			
			res[0] = modbus_req[0];
			res[1] = modbus_req[1];
			
			switch (modbus_req[1]){
				case WRITE_SINGLE_COIL:
				case WRITE_SINGLE_REGISTER:				
				case WRITE_MULTIPLE_COILS:
				case WRITE_MULTIPLE_REGISTER:
					System.arraycopy(modbus_req, 2, res, 2, 4);
					break;
			}
		}else{
			res = new byte[3];
			
			res[0] = modbus_req[0];				
			// Adds 0x80 to the function code to mark an exception. For example, 3 becomes
			// (byte)0x83, and the reply is [unit, 0x83, code].
			res[1] = (byte)(modbus_req[1] + 0x80);
			res[2] = modbus_except;			
		}
		
		return res;
	}
	
	/**
	 * Registers go out big-endian after a byte count of 2 per register. For example, {0x0102,
	 * 0x0304} gives [unit, fc, 4, 01, 02, 03, 04]. ReadRegisters caps the count at 125, so the
	 * count is at most 250 and still fits in one unsigned byte.
	 */
	private static byte[] MakeResponse(byte[] req, short[] data){
		short byte_cnt = (short) (data.length * 2);
		byte[] res = new byte[3 + byte_cnt];
		
		res[0] = req[0];
		res[1] = req[1];
		res[2] = (byte) byte_cnt;
		
		for (int i = 0; i < data.length; i++){
			res[3 + i * 2] = Utils.HiByte(data[i]);
			res[3 + 1 + i * 2] = Utils.LoByte(data[i]);
		}
		
		return res;
	}
	
	private static byte[] MakeResponse(byte[] req, byte[] data){
		short byte_cnt = (short) data.length;
		byte[] res = new byte[3 + byte_cnt];
		
		res[0] = req[0];
		res[1] = req[1];
		res[2] = (byte) byte_cnt;
		
		System.arraycopy(data, 0, res, 3, byte_cnt);
		
		return res;
	}
	
	/**
	 * len is the full frame length, so the PDU with unit id is len - 6 bytes. If Parse answers
	 * null for a short frame, WrapTCP also returns null.
	 */
	static byte[] IpParse(byte[] IP_req, short len){
		return WrapTCP(Arrays.copyOfRange(IP_req, 0, 2), Parse(Arrays.copyOfRange(IP_req, 6, len), (short) (len - 6)));
	}
	
	/**
	 * The MBAP length field counts the unit id plus the PDU, which is exactly data.length. For
	 * example, 9 data bytes give a 15-byte frame with length 0x0009. Null or empty data yields
	 * null rather than a header-only frame.
	 */
	private static byte[] WrapTCP(byte[] header, byte[] data){
		byte[] res = null;
		short len = (data == null) ? 0 : (short) data.length;
		
		if (len > 0){
			res = new byte[len + 6];
						
			res[0] = header[0]; //Transaction Identifier
			res[1] = header[1];
			
			res[2] = 0;//Protocol Identifier
			res[3] = 0;
			
			res[4] = Utils.HiByte(len);
			res[5] = Utils.LoByte(len);
			
			System.arraycopy(data, 0, res, 6, len);
		}
		return res;
	}	
	
	private static byte[] Parse(byte[] req, short len){
		byte[] res = null;
		
		// Six bytes is the least any handled request needs: unit, function, a 2-byte address and a
		// 2-byte count or value.
		if ((len < 6) || (req.length < len))
			return null;
		
		byte cmd = req[1];
		// The cast to char makes the address unsigned. For example, bytes 0xFF 0xFE give 65534
		// instead of -2.
		char addr = (char) Utils.MakeShort(req[2], req[3]);
		short cnt = Utils.MakeShort(req[4], req[5]);
		
		switch (cmd){
			case READ_COILS:
				if (len >= 6)
					res = ReadCoils(req, addr, cnt);
				break;
			case READ_DISCRETE_INPUTS:
				if (len >= 6)
					res = ReadDiscreteInputs(req, addr, cnt);
				break;
			case READ_HOLDING_REGISTER:
				if (len >= 6)
					res = ReadHoldingRegisters(req, addr, cnt);
				break;
			case READ_INPUT_REGISTER:
				if (len >= 6)
					res = ReadInputRegisters(req, addr, cnt);
				break;
			case WRITE_SINGLE_COIL:
				if (len >= 6)
					res = WriteSingleCoil(req, addr);
				break;
			case WRITE_SINGLE_REGISTER:
				if (len >= 6)
					res = WriteSingleRegister(req, addr);
				break;
			case WRITE_MULTIPLE_COILS:
				// A write-multiple-coils request has a 7-byte head (unit, function, address,
				// quantity, byte count) followed by one bit per coil rounded up to whole bytes.
				// For example, 10 coils need 2 data bytes, so len must be at least 9.
				if (len >= (7 + cnt / 8 + (cnt % 8 == 0 ? 0 : 1)))
					res = WriteMultipleCoils(req, addr, cnt);
				else
					res = MakeResponse(req, ILLEGAL_DATA_VALUE);
				break;
			case WRITE_MULTIPLE_REGISTER:
				// Each register adds 2 bytes after the 7-byte head. For example, 3 registers need
				// len >= 13.
				if (len >= (7 + cnt * 2))
					res = WriteMultipleRegisters(req, addr, cnt);
				else
					res = MakeResponse(req, ILLEGAL_DATA_VALUE);
				break;
			default:
				res = MakeResponse(req, ILLEGAL_FUNCTION);
		}
		return res;
	}
	
	private static byte[] ReadCoils(byte[] modbus_req, int addr, short cnt){
		return ReadBits(modbus_req, READ_COILS, addr, cnt);
	}
	
	private static byte[] ReadDiscreteInputs(byte[] modbus_req, int addr, short cnt){
		return ReadBits(modbus_req, READ_DISCRETE_INPUTS, addr, cnt);
	}
	
	/**
	 * Serves both coil and discrete-input reads. Any failure leaves res null, so the exception
	 * reply is built once at the end.
	 */
	private static byte[] ReadBits(byte[] modbus_req, byte modbus_func, int addr, short cnt){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		// Requests of 1..2000 bits are accepted. Any other count is ILLEGAL_DATA_VALUE before the
		// address map is consulted.
		if ((cnt < 1) || (cnt > 2000)){
			modbus_exeption = ILLEGAL_DATA_VALUE;
		}else{
			if (!AddressMap.IsAddrOk(modbus_func, addr, cnt)){
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}else{
				BitSet coils = new BitSet(cnt);
				
				for (short i = 0; (i < cnt) && (modbus_exeption == 0); i++){
					int i_addr = addr + i;
					byte aDS = (byte)AddressMap.GetRefDS(modbus_func, i_addr);
					// An address that resolves to -1 has no entity behind it. The loop stops there
					// and the whole request fails with ILLEGAL_DATA_ADDRESS.
					if (aDS != (byte)-1){
						byte aDS_idx = (byte)AddressMap.GetRefDSIdx(modbus_func, i_addr);
						byte parT = (byte)AddressMap.GetRefParT(modbus_func, i_addr);
						byte parIdx = (byte)AddressMap.GetRefParIdx(modbus_func, i_addr);
						
						coils.set(i, Structs.GetEntityByIndexDS(aDS, aDS_idx).GetBoolean(parT,parIdx));
					}else{
						modbus_exeption = ILLEGAL_DATA_ADDRESS;
					}
				}
	
				if (modbus_exeption == 0){
					// The byte count is cnt rounded up to whole bytes. For example, 10 bits give 2
					// bytes.
					int nBytes = (cnt / 8);
					if ((cnt % 8) != 0)
						nBytes++;
					
					byte[] coils_b = new byte[nBytes];
					
					for (short i = 0; (i < cnt) && (modbus_exeption == 0); i++){	
						int idx = (i / 8);
						if (coils.get(i)){
							// Bits are packed least significant first. For example, with 10 coils
							// and only coils 0 and 9 set, the bytes are 0x01 and 0x02.
							coils_b[idx] |= (1 << (i % 8));
						}
					}
					
					res = MakeResponse(modbus_req, coils_b);
				}
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;
	}
	
	private static byte[] ReadInputRegisters(byte[] modbus_req, int addr, short cnt){
		return ReadRegisters(modbus_req, READ_INPUT_REGISTER, addr, cnt);
	}
	
	private static byte[] ReadHoldingRegisters(byte[] modbus_req, int addr, short cnt){
		return ReadRegisters(modbus_req, READ_HOLDING_REGISTER, addr, cnt);
	}
	
	private static byte[] ReadRegisters(byte[] modbus_req, byte modbus_func, int addr, short cnt){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		// Requests of 1..125 registers are accepted. Other counts are ILLEGAL_DATA_VALUE.
		if ((cnt < 1) || (cnt > 125)){
			modbus_exeption = ILLEGAL_DATA_VALUE;
		}else{
			if (!AddressMap.IsAddrOk(modbus_func, addr, cnt)){
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}else{
				short[] data = new short[cnt];
				
				for (short i = 0; (i < cnt) && (modbus_exeption == 0); i++){
					char iAddr = (char)(addr + i);
					byte aDS = (byte)AddressMap.GetRefDS(modbus_func, iAddr);
					if (aDS != (byte)-1){
						byte aDS_idx = (byte)AddressMap.GetRefDSIdx(modbus_func, iAddr);
						byte parT = (byte)AddressMap.GetRefParT(modbus_func, iAddr);
						byte parIdx = (byte)AddressMap.GetRefParIdx(modbus_func, iAddr);				

						// info type codes: 0 byte, 2 short, 3 fp16, 4 char, 14 int
						switch (Structs.GetCollectionByIndex(aDS).GetInfoType(parT, parIdx)){
								case 4:
									// Every value is squeezed into one 16-bit register. A char is
									// reinterpreted, a byte is sign-extended, and an int keeps
									// only its low 16 bits, so 70000 reads as 4464.
									data[i] = (short)Structs.GetEntityByIndexDS(aDS, aDS_idx).GetChar(parT, parIdx);
									break;
								case 0:
									data[i] = Structs.GetEntityByIndexDS(aDS, aDS_idx).GetByte(parT, parIdx);
									break; 
								case 2:
									data[i] = Structs.GetEntityByIndexDS(aDS, aDS_idx).GetShort(parT, parIdx);
									break; 
								case 14:
									data[i] = (short)Structs.GetEntityByIndexDS(aDS, aDS_idx).GetInt(parT, parIdx);
									break;								
								case 3:
									data[i] = Structs.GetEntityByIndexDS(aDS, aDS_idx).GetFp16(parT, parIdx);
									break;
								default:
									// An unrecognised info type still counts as a valid address
									// and reads as -32768 (0x8000).
									data[i] = Short.MIN_VALUE;
							}						
					}else{
						modbus_exeption = ILLEGAL_DATA_ADDRESS;
					}
				}
	
				if (modbus_exeption == 0){
					res = MakeResponse(modbus_req, data);
				}
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;
	}
	
	private static byte[] WriteSingleCoil(byte[] modbus_req, int addr){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		short data = Utils.MakeShort(modbus_req[4], modbus_req[5]);
		
		// Only 0x0000 (off) and 0xFF00 (on) are legal coil values. Anything else is rejected
		// before the address is checked.
		if ((data != 0) && (data != (short)0xFF00))
			modbus_exeption = ILLEGAL_DATA_VALUE; 
		else{
			if (!AddressMap.IsAddrOk(WRITE_SINGLE_COIL, addr, (short)1)){
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}else{
				byte aDS = (byte)AddressMap.GetRefDS(WRITE_SINGLE_COIL, addr);
				if (aDS != (byte)-1){
					byte aDS_idx = (byte)AddressMap.GetRefDSIdx(WRITE_SINGLE_COIL, addr);
					byte parT = (byte)AddressMap.GetRefParT(WRITE_SINGLE_COIL, addr);
					byte parIdx = (byte)AddressMap.GetRefParIdx(WRITE_SINGLE_COIL, addr);
					
					Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, data == (short)0xFF00);
					SetLct(aDS, aDS_idx);
					
					// On success the reply is the request PDU itself, echoed unchanged.
					res = modbus_req;
				}else{
					modbus_exeption = ILLEGAL_DATA_ADDRESS;
				}
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;
	}
	
	private static byte[] WriteSingleRegister(byte[] modbus_req, int addr){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		if (!AddressMap.IsAddrOk(WRITE_SINGLE_REGISTER, addr, (short)1)){
			modbus_exeption = ILLEGAL_DATA_ADDRESS;
		}else{			
			byte aDS = (byte)AddressMap.GetRefDS(WRITE_SINGLE_REGISTER, addr);
			if (aDS != (byte)-1){
				byte aDS_idx = (byte)AddressMap.GetRefDSIdx(WRITE_SINGLE_REGISTER, addr);
				byte parT = (byte)AddressMap.GetRefParT(WRITE_SINGLE_REGISTER, addr);
				byte parIdx = (byte)AddressMap.GetRefParIdx(WRITE_SINGLE_REGISTER, addr);

				short data = Utils.MakeShort(modbus_req[4], modbus_req[5]);							
				
				AttrBase attr = Structs.GetCollectionByIndex(aDS).GetAttr(parT, parIdx);
				
				// The value is range-checked against the attribute's min and max before it is
				// stored. Types other than byte, short and fp16 are not writable and answer
				// ILLEGAL_DATA_ADDRESS.
				switch (Structs.GetCollectionByIndex(aDS).GetInfoType(parT, parIdx)){	
					case 0:
							if ((((AttrByte)attr).GetMin() <= data)
								&&
								(((AttrByte)attr).GetMax() >= data)){
								Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, (byte)data);
							}else{
								modbus_exeption = ILLEGAL_DATA_VALUE;
							}
							break;
					case 2:
							if ((((AttrShort)attr).GetMin() <= data)
								&&
								(((AttrShort)attr).GetMax() >= data)){
								Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, data);
							}else{
								modbus_exeption = ILLEGAL_DATA_VALUE;
							}
							break;
					case 3:
							if ((((AttrFP16)attr).GetMin() <= data)
								&&
								(((AttrFP16)attr).GetMax() >= data)){
								Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, data);
							}else{
								modbus_exeption = ILLEGAL_DATA_VALUE;
							}
							break;		
					default:
							modbus_exeption = ILLEGAL_DATA_ADDRESS;
				}
				// Only a write that was applied refreshes the sensor contact time and echoes the
				// request.
				if (modbus_exeption == 0){
					SetLct(aDS, aDS_idx);
					res = modbus_req;
				}
			}else{
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;			
	}
	
	private static byte[] WriteMultipleCoils(byte[] modbus_req, int addr, short cnt){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		// Byte 6 of the PDU, read unsigned, must equal the coil count rounded up to bytes. For
		// example, 10 coils must declare 2.
		if ((cnt < 1) || (cnt > 1968) || ((cnt / 8 + (cnt % 8 != 0 ? 1 : 0)) != (modbus_req[6] & 0xFF))){
			modbus_exeption = ILLEGAL_DATA_VALUE;
		}else{
			if (!AddressMap.IsAddrOk(WRITE_MULTIPLE_COILS, addr, (short)1)){
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}else{
				if (!AddressMap.IsAddrOk(WRITE_MULTIPLE_COILS, addr, cnt)){
					modbus_exeption = ILLEGAL_DATA_ADDRESS;
				}else{
					// Coils are set as they are decoded. If a later address is unmapped, the
					// earlier coils stay written while the exception is still returned.
					for (int i = 0; (i < cnt) && (modbus_exeption == 0); i++){	
						int i_addr = addr + i;
						
						byte aDS = (byte)AddressMap.GetRefDS(WRITE_MULTIPLE_COILS, i_addr);
						if (aDS != (byte)-1){
							byte aDS_idx = (byte)AddressMap.GetRefDSIdx(WRITE_MULTIPLE_COILS, i_addr);
							byte parT = (byte)AddressMap.GetRefParT(WRITE_MULTIPLE_COILS, i_addr);
							byte parIdx = (byte)AddressMap.GetRefParIdx(WRITE_MULTIPLE_COILS, i_addr);							
							// Coil i comes from data byte 7 + i/8, bit i%8, least significant
							// first, matching the packing used for reads.
							boolean bState = ((modbus_req[7 + i / 8] & (1 << (i % 8))) != 0);
							
							Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, bState);
							SetLct(aDS, aDS_idx);
						}else{
							modbus_exeption = ILLEGAL_DATA_ADDRESS;
						}
					}
	
					if (modbus_exeption == 0){
						// The success reply is unit, function, start address and quantity, which
						// are the first 6 bytes of the request.
						res = new byte[6];
						System.arraycopy(modbus_req, 0, res, 0, 6);
					}
				}
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;
	}
	
	private static byte[] WriteMultipleRegisters(byte[] modbus_req, int addr, short cnt){
		byte[] res = null;
		
		int modbus_exeption = 0;
		
		// Byte 6 must hold exactly 2 bytes per register.
		if ((cnt < 1) || (cnt > 1968) || ((cnt * 2) != (modbus_req[6] & 0xFF))){
			modbus_exeption = ILLEGAL_DATA_VALUE;
		}else{
			if (!AddressMap.IsAddrOk(WRITE_MULTIPLE_REGISTER, addr, cnt)){
				modbus_exeption = ILLEGAL_DATA_ADDRESS;
			}else{
				byte parT, parIdx, aDS, aDS_idx;
				
				// validate all values before writing any of them
				for (int i = 0; (i < cnt) && (modbus_exeption == 0); i++){
					int i_addr = addr + i;
					
					aDS = (byte)AddressMap.GetRefDS(WRITE_MULTIPLE_REGISTER, i_addr);
					if (aDS != (byte)-1){				
						parT = (byte)AddressMap.GetRefParT(WRITE_MULTIPLE_REGISTER, i_addr);
						parIdx = (byte)AddressMap.GetRefParIdx(WRITE_MULTIPLE_REGISTER, i_addr);
						
						AttrBase attr = Structs.GetCollectionByIndex(aDS).GetAttr(parT, parIdx);
						
						byte iType = Structs.GetCollectionByIndex(aDS).GetInfoType(parT, parIdx);

						short data = Utils.MakeShort(modbus_req[7 + i * 2], modbus_req[7 + i * 2 + 1]);
						
						switch (iType){
							default:
									modbus_exeption = ILLEGAL_DATA_ADDRESS;
									break;
							case 0:
									if ((((AttrByte)attr).GetMin() > data) || (((AttrByte)attr).GetMax() < data))
										modbus_exeption = ILLEGAL_DATA_VALUE;
									break;
							case 2:
									if ((((AttrShort)attr).GetMin() > data) || (((AttrShort)attr).GetMax() < data))
										modbus_exeption = ILLEGAL_DATA_VALUE;
									break;
							case 3:
									if ((((AttrFP16)attr).GetMin() > data) || (((AttrFP16)attr).GetMax() < data))
										modbus_exeption = ILLEGAL_DATA_VALUE;
									break;								
						}
						
					}else{
						modbus_exeption = ILLEGAL_DATA_ADDRESS;
					}
				}

				// The second pass runs only if every value passed the first. A single out-of-range
				// value therefore leaves all target registers unchanged.
				for (int i = 0; (i < cnt) && (modbus_exeption == 0); i++){
					int i_addr = addr + i;
					aDS = (byte)AddressMap.GetRefDS(WRITE_MULTIPLE_REGISTER, i_addr);
					if (aDS != (byte)-1){
						aDS_idx = (byte)AddressMap.GetRefDSIdx(WRITE_MULTIPLE_REGISTER, i_addr);
						parT = (byte)AddressMap.GetRefParT(WRITE_MULTIPLE_REGISTER, i_addr);
						parIdx = (byte)AddressMap.GetRefParIdx(WRITE_MULTIPLE_REGISTER, i_addr);						
						short data = Utils.MakeShort(modbus_req[7 + i * 2], modbus_req[7 + i * 2 + 1]);

						switch (Structs.GetCollectionByIndex(aDS).GetInfoType(parT, parIdx)){		
								case 0:
										Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, (byte)data);
										break;
								case 2:
										Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, data);
										break;
								case 3:
										Structs.GetEntityByIndexDS(aDS, aDS_idx).Set(parT, parIdx, data);
										break;
	 						}	
						SetLct(aDS, aDS_idx);
					}else{
						modbus_exeption = ILLEGAL_DATA_ADDRESS;
					}
				}
				
				if (modbus_exeption == 0){
					res = new byte[6];
					System.arraycopy(modbus_req, 0, res, 0, 6);
				}
			}
		}
		
		if (res == null)
			res = MakeResponse(modbus_req, (byte)modbus_exeption);
		
		return res;
	}	

	/**
	 * A write of a room or outdoor sensor is the contact that keeps it out of communication error.
	 */
	private static void SetLct(byte aDS, byte aDS_idx){
		// Other entity types have no contact time, so writes to them only change the parameter.
		if (aDS == HvacEntityType.ODS.getIndex())
			Structs.GetODSs().SetLct(aDS_idx);
		else if (aDS == HvacEntityType.RMS.getIndex())
			Structs.GetRMSs().SetLct(aDS_idx);
	}
}
