/*
 * Declares numeric slot indexes for a device record: parameters 0 to 11 with matching OI_ aliases,
 * a second group restarting at 0, and byte codes for the network type. Interface fields are
 * implicitly public, static and final, so each value is a compile-time constant.
 */
package defs;

public interface DefMTR extends Definitions {

    //Hysteresis Parameters
    short NAME = 0;
    short NODE_ID = 1;
    short FABRIC_ID = 2;
    short NETWORK_TYPE = 3;
    short VENDOR_NAME = 4;
    short PRODUCT_NAME = 5;
    short SERIAL_NUMBER = 6;
    short DEVICE_TYPE_LIST = 7;
    short SERVER_LIST = 8;
    short DATE_COMMISSIONED = 9;
    short ENTITY_TYPE_LINK = 10;
    short IDX_ENTITY = 11;
    // Older names of the fields above
    short OI_NAME = NAME;
    /**
     * Each OI_ alias holds exactly the value of its unprefixed twin, so both names select the same
     * slot.
     */
    short OI_NODE_ID = NODE_ID;
    short OI_FABRIC_ID = FABRIC_ID;
    short OI_NETWORK_TYPE = NETWORK_TYPE;
    short OI_VENDOR_NAME = VENDOR_NAME;
    short OI_PRODUCT_NAME = PRODUCT_NAME;
    short OI_SERIAL_NUMBER = SERIAL_NUMBER;
    short OI_DEVICE_TYPE_LIST = DEVICE_TYPE_LIST;
    short OI_SERVER_LIST = SERVER_LIST;
    short OI_DATE_COMMISSIONED = DATE_COMMISSIONED;
    short OI_ENTITY_TYPE_LINK = ENTITY_TYPE_LINK;
    short OI_IDX_ENTITY = IDX_ENTITY;


    //Hysteresis Parameters
    short LAST_INTERVIEW = 0;
    short AVAILABLE = 1;

    //Network type
    byte NET_TYPE_UNKNOWN = 0;
    byte NET_TYPE_THREAD = 1;
    byte NET_TYPE_WIFI = 2;
    byte NET_TYPE_ETHERNET = 3;

}
