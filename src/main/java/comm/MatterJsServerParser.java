/*
 * Translates messages from the matter.js server into updates on known Matter devices and their
 * linked room sensors. There are three entry points. A start_listening result carries a full node
 * dump, which is parsed per node into device metadata and then replayed attribute by attribute. A
 * node poll result toggles availability and communication-error flags. Single attribute_updated
 * events go straight to the shared attribute handler, which filters on cluster and attribute IDs,
 * resolves the node to its HVAC entity and, for a RoomSensor, converts the raw Matter value into
 * the sensor's units. Devices are found by node ID in the Structs registry, and unknown nodes are
 * skipped.
 */
package comm;

import database.Database;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.MatterUtils;

import structs.HvacEntity;
import structs.MatterDevice;
import structs.MatterDevices;
import structs.RoomSensor;
import structs.Structs;

import utils.Utils;

public class MatterJsServerParser {

    private static final Logger LOGGER = Logger.getLogger("mrccomm");

    /** Minimal parser for result messages from the matter.js server.
     *  Only `start_listening` is currently relevant — it returns the full
     *  initial dump as a nodes[] array, which is parsed node by node. */
    public static void handleCommandResponse(JSONObject json) {
        // optString yields an empty string when message_id is absent, so such responses fall
        // through without action; startsWith lets any suffix after the start_listening prefix
        // still match.
        String messageId = json.optString("message_id");
        if (messageId.startsWith("start_listening")) {
            LOGGER.info("Successfully subscribed. Parsing initial state dump.");
            // opt passes the raw result through untyped; handleInitialState itself ignores
            // anything that is not an array.
            handleInitialState(json.opt("result"));
        }
    }

    /** Parse a node poll response. The result is a JSON array of node
     * objects; each entry carries {@code node_id} and {@code available}.
     * We only care about {@code available} here; everything else in the
     * snapshot is ignored. */
    public static void handleNodePollResponse(JSONObject json) {
        Object result = json.opt("result");
        // A missing or non-array result, such as an error response, leaves every device state
        // untouched.
        if (!(result instanceof JSONArray)) {
            return;
        }
        JSONArray nodes = (JSONArray) result;
        // One timestamp is taken per poll so every node seen available in this batch gets the same
        // last-interview value, in epoch milliseconds as a string.
        long now = System.currentTimeMillis();
        String nowStr = String.valueOf(now);
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject nodeData = nodes.optJSONObject(i);
            if (nodeData == null) continue;
            int nodeId = nodeData.optInt("node_id", -1);
            // Entries without node_id default to -1 and are skipped along with any other negative
            // ID.
            if (nodeId < 0) continue;

            MatterDevice mtr = Structs.GetMTRs().findDeviceByNodeId((short) nodeId);
            if (mtr == null) continue;

            // A missing available flag counts as unavailable, so such a node is marked offline.
            boolean available = nodeData.optBoolean("available", false);
            HvacEntity linked = MatterUtils.resolveEntityFromDevice(mtr);

            // The sensor error flag is written on every poll, but the device availability flag and
            // the log line change only on a transition, so repeated polls in the same state log
            // nothing.
            if (available) {
                mtr.SetLastIntervew(nowStr);
                if (linked instanceof RoomSensor) {
                    ((RoomSensor) linked).SetErrComm(false);
                }
                if (!mtr.GetAvailable()) {
                    mtr.SetAvailable(true);
                    LOGGER.info("Matter device node " + nodeId + " back online (poll).");
                }
            } else {
                if (linked instanceof RoomSensor) {
                    ((RoomSensor) linked).SetErrComm(true);
                }
                if (mtr.GetAvailable()) {
                    mtr.SetAvailable(false);
                    // The message names the linked room sensor index when there is one, so an
                    // outage can be traced to its room.
                    LOGGER.warning("Matter device node " + nodeId
                            + " unavailable (poll). ERR_COMM debounce started"
                            + (linked instanceof RoomSensor
                            ? " on RMS " + ((RoomSensor) linked).GetIdx() + "."
                            : "; no RMS link."));
                }
            }
        }
    }

    // The JSON event field is a 3-element list: [nodeId, attributePath, value]
    public static void handleAttributeUpdateEvent(JSONArray data) {
        // A null event payload is dropped silently, unlike a malformed one, which is logged below.
        if (data == null) return;

        try {
            // getInt, getString and get throw JSONException on a short array or wrong element
            // type, so one bad field drops the whole event rather than applying a partial update.
            int nodeId = data.getInt(0);
            String path = data.getString(1);
            Object value = data.get(2);
            // Live events use the same handler as the initial dump replay, so filtering and unit
            // conversion stay identical for both paths.
            handleMatterAttributeUpdate(nodeId, path, value);
        } catch (JSONException e) {
            LOGGER.log(Level.WARNING, "Error parsing 'attribute_updated' event data: " + data.toString(), e);
        }
    }

    private static void handleInitialState(Object result) {
        if (!(result instanceof JSONArray)) {
            return;
        }
        JSONArray nodeArray = (JSONArray) result;

        // optJSONObject returns null for non-object entries, which parseSingleNodeDump rejects, so
        // one bad entry does not stop the rest of the dump.
        for (int i = 0; i < nodeArray.length(); i++) {
            parseSingleNodeDump(nodeArray.optJSONObject(i));
        }
    }

    private static void parseSingleNodeDump(JSONObject nodeData) {
        if (nodeData == null) {
            return;
        }

        // Extract node_id
        short nodeId = (short) nodeData.optInt("node_id", -1);
        // A missing node_id falls back to -1 through the short cast and ends parsing for this
        // entry.
        if (nodeId == -1) {
            return;
        }

        // Find the corresponding MatterDevice
        MatterDevices mtrs = Structs.GetMTRs();
        // Only nodes already registered in the device list are updated; the dump never creates
        // devices.
        MatterDevice mtrDevice = mtrs.findDeviceByNodeId(nodeId);
        if (mtrDevice == null) {
            return;
        }

        // These three fields are overwritten on every dump, with empty strings or false standing
        // in when the server omits them.
        mtrDevice.SetLastIntervew(nodeData.optString("last_interview", ""));
        mtrDevice.SetAvailable(nodeData.optBoolean("available", false));
        mtrDevice.SetDateCommissioned(nodeData.optString("date_commissioned", ""));

        // A node without attributes keeps only the header fields set above; no metadata, cluster
        // set or sensor values are derived.
        if (!nodeData.has("attributes")) {
            return;
        }

        if (nodeData.has("attributes")) {
            JSONObject attributes = nodeData.getJSONObject("attributes");

            // Metadata is filled before the replay below, so device identity and network type are
            // current before any sensor value is applied.
            populateMatterDeviceFromAttributes(mtrDevice, attributes);

            // The linked sensor learns its supported clusters before the replay pushes values into
            // it.
            discoverAndStoreSupportedClusters(mtrDevice, attributes);

            Iterator<String> valueKeys = attributes.keys();
            while (valueKeys.hasNext()) {
                String path = valueKeys.next();
                Object value = attributes.get(path);
                // Each stored value is replayed as if it were a live event; for a linked node this
                // also stamps last-interview with the current time, replacing the dump's
                // last_interview string stored above.
                handleMatterAttributeUpdate(nodeId, path, value);
            }
        }
    }

    private static void populateMatterDeviceFromAttributes(MatterDevice mtrDevice, JSONObject attributes) {
        // Endpoints are looked up from the Descriptor ServerList rather than assumed, since
        // clusters such as BasicInformation are not bound to a fixed endpoint in the dump.
        if (mtrDevice == null || attributes == null) return;

        // Find the correct endpoint for BasicInformation Cluster (0x0028)
        String basicInfoEndpoint = findEndpointForCluster(attributes, 0x0028);
        // Find the correct endpoint for OperationalCredentials Cluster (0x003E)
        String opCredsEndpoint = findEndpointForCluster(attributes, 0x003E);

        // Read device info from BasicInformation Cluster
        if (basicInfoEndpoint != null) {
            // Vendor Name (Attribute ID 1)
            mtrDevice.SetVendorName(attributes.optString(basicInfoEndpoint + "/40/1", mtrDevice.GetVendorName()));
            // Product Name (Attribute ID 3)
            mtrDevice.SetProductName(attributes.optString(basicInfoEndpoint + "/40/3", mtrDevice.GetProductName()));
            // Serial Number (Attribute ID 18)
            mtrDevice.SetSerialNumber(attributes.optString(basicInfoEndpoint + "/40/18", mtrDevice.GetSerialNumber()));
        }

        // Read fabric info from OperationalCredentials Cluster
        if (opCredsEndpoint != null) {
            // Paths use decimal IDs, so cluster 0x003E appears as 62 and BasicInformation 0x0028
            // as 40 in the keys above.
            String opCredsAttrPath = opCredsEndpoint + "/62/1"; // Fabrics are Attribute ID 1
            if (attributes.has(opCredsAttrPath)) {
                try {
                    JSONArray fabricsList = attributes.getJSONArray(opCredsAttrPath);
                    // Only the first fabric entry is used; an empty list or a missing key 3 leaves
                    // the previous fabric ID unchanged.
                    if (fabricsList.length() > 0) {
                        JSONObject firstFabric = fabricsList.getJSONObject(0);
                        short fabricId = (short) firstFabric.optInt("3", -1); // The fabricId is inside each object with key "3"
                        if (fabricId != -1) {
                            mtrDevice.SetFabricID(fabricId);
                        }
                    }
                } catch (JSONException e) { /* Ignore parsing error */ }
            }
        }

        // (Optional) Guess the network type based on cluster availability
        if (findEndpointForCluster(attributes, 0x0035) != null) { // Thread Network Diagnostics
            // The checks run in a fixed order, so a node exposing both Thread and Wi-Fi
            // diagnostics is recorded as Thread; if none is found the previous network type stays.
            mtrDevice.SetNetworkType((byte)1); // MATTER_TRANSPORT_TYPE_THREAD
        } else if (findEndpointForCluster(attributes, 0x0037) != null) { // Ethernet Network Diagnostics
            mtrDevice.SetNetworkType((byte)2); // MATTER_TRANSPORT_TYPE_ETHERNET
        } else if (findEndpointForCluster(attributes, 0x0036) != null) { // Wi-Fi Network Diagnostics
            mtrDevice.SetNetworkType((byte)3); // MATTER_TRANSPORT_TYPE_WIFI
        }

        // Store the full device type list and cluster server list
        JSONObject deviceTypeListJson = new JSONObject();
        JSONObject serverListJson = new JSONObject();
        Iterator<String> keys = attributes.keys();
        while(keys.hasNext()) {
            String path = keys.next();
            // Keys are expected as endpoint/cluster/attribute, e.g. "1/29/1"; anything with
            // another number of segments is skipped.
            String[] parts = path.split("/");
            if (parts.length != 3) continue;
            String endpoint = parts[0];

            if (path.endsWith("/29/0")) { // Descriptor Device List
                // Each endpoint's Descriptor list is stored under its endpoint key, e.g.
                // {"0":[...],"1":[...]}, then serialized to a string for the device.
                deviceTypeListJson.put(endpoint, attributes.optJSONArray(path));
            } else if (path.endsWith("/29/1")) { // Descriptor Server List
                serverListJson.put(endpoint, attributes.optJSONArray(path));
            }
        }
        // These maps are rebuilt from scratch each dump, so endpoints that disappeared are dropped
        // from the stored lists.
        mtrDevice.SetDeviceTypeList(deviceTypeListJson.toString());
        mtrDevice.SetServerList(serverListJson.toString());
    }

    // Helper function to find which endpoint exposes a given cluster
    private static String findEndpointForCluster(JSONObject attributes, int targetClusterId) {
        Iterator<String> keys = attributes.keys();
        while (keys.hasNext()) {
            String path = keys.next();
            // Only Descriptor ServerList attributes are scanned; the first one found listing the
            // cluster decides the endpoint, and its position in key iteration order depends on the
            // JSON object.
            if (path.endsWith("/29/1")) { // The ServerList attribute (29/1)
                try {
                    JSONArray serverList = attributes.getJSONArray(path);
                    for (int i = 0; i < serverList.length(); i++) {
                        if (serverList.getInt(i) == targetClusterId) {
                            String[] parts = path.split("/");
                            return parts[0]; // Return the endpoint ID as a string
                        }
                    }
                } catch (JSONException e) { /* ignore */ }
            }
        }
        // Callers treat null as the cluster being absent on every endpoint and skip the dependent
        // reads.
        return null; // Cluster not found
    }

    public static void handleMatterAttributeUpdate(int nodeId, String path, Object value) {
        // For example "1/1026/0" splits into endpoint 1, cluster 1026 (0x0402, Temperature
        // Measurement) and attribute 0.
        String[] parts = path.split("/");
        if (parts.length != 3) {
            return;
        }

        try {
            int clusterId = Integer.parseInt(parts[1]);
            int attributeId = Integer.parseInt(parts[2]);

            // Filtering before entity resolution keeps the severe log below limited to attributes
            // that would actually be applied.
            if (!isAttributeOfInterest(clusterId, attributeId)) {
                return;
            }

            HvacEntity linkedEntity = MatterUtils.resolveNodeIdToEntity(nodeId);
            if (linkedEntity == null) {
                LOGGER.severe("Node ID " + nodeId + " is not linked to any HVAC entity. Skipping attribute update for path: " + path);
                return;
            }

            // Last-interview is refreshed only for attributes that passed the filter and belong to
            // a linked node, in epoch milliseconds like the poll path.
            MatterDevice mtr = Structs.GetMTRs().findDeviceByNodeId((short) nodeId);
            if (mtr != null) {
                mtr.SetLastIntervew(String.valueOf(System.currentTimeMillis()));
            }

            // Only RoomSensor entities get values; other linked entity types are accepted but not
            // updated.
            if (linkedEntity instanceof RoomSensor) {
                updateRoomSensorFromMatter((RoomSensor) linkedEntity, clusterId, attributeId, value, nodeId);
            }

        } catch (NumberFormatException e) {
            // Ignore paths with non-numeric cluster or attribute IDs
        }
    }

    private static void updateRoomSensorFromMatter(RoomSensor sensor, int clusterId, int attributeId, Object value, int nodeId) {
        // Non-numeric values, including JSON null for an attribute the device has not reported,
        // are ignored so a sensor keeps its last reading.
        if (value == null || value == JSONObject.NULL || !(value instanceof Number)) {
            return;
        }

        double numericValue = ((Number) value).doubleValue();
        boolean DEBUG_MATTER = true;
        boolean isFahrenheit=false;
        // The Fahrenheit setting is read per update, so a change in the database applies to the
        // next setpoint without restart.
        if(Database.IsFahrenheit()) {
            isFahrenheit = true;
        }

        switch (clusterId) {
            // === STANDARD CLUSTERS ===
            case 0x0400: // Illuminance Measurement
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    // MeasuredValue is 10000 * log10(lux) + 1, e.g. raw 20001 gives 100.0; raw 0 gives 0.
                    float illuminance = (numericValue <= 0) ? 0f : (float) Math.pow(10.0, (numericValue - 1.0) / 10000.0);
                    String logMsg = "     => Matched: Illuminance. Raw: " + numericValue + ", Calculated: " + illuminance + " lx";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    sensor.SetIlluminance(illuminance);
                }
                break;
            case 0x0402: // Temperature Measurement
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    // Standard value is °C * 100
                    short tempValue = (short) (numericValue / 10.0);
                    String logMsg = "     => Matched: Temperature. Raw: " + numericValue + ", Stored value: " + tempValue;
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    sensor.SetTempAir(tempValue);
                    sensor.SetTempOp(tempValue);
                }
                break;
            case 0x0405: // Relative Humidity Measurement
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    // As with temperature, the raw hundredths value is stored in tenths, e.g. raw
                    // 4550 becomes 455.
                    short rhValue = (short) (numericValue / 10.0);
                    String logMsg = "     => Matched: Relative Humidity. Raw: " + numericValue + ", Stored value: " + rhValue;
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    sensor.SetRH(rhValue);
                }
                break;
            case 0x0406: // Occupancy Sensing
                if (attributeId == 0) { // 'Occupancy' bitmap attribute
                    String logMsg = "     => Matched: Occupancy. Setting value: " + (byte)numericValue;
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    // The occupancy bitmap is passed through unchanged as a byte rather than
                    // reduced to a boolean.
                    sensor.SetOccupancy((byte) numericValue);
                }
                break;

            case 0x0201: // Thermostat (Key for setpoints)
                switch (attributeId) {
                    case 0: // LocalTemperature
                        // LocalTemperature uses the same hundredths encoding, so raw 2050 becomes
                        // 205 and overwrites any reading from cluster 0x0402.
                        short localTemp = (short) (numericValue / 10.0);
                        String logMsgTemp = "     => Matched: Tado LocalTemperature. Value: " + localTemp;
                        if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsgTemp);
                        sensor.SetTempAir(localTemp);
                        sensor.SetTempOp(localTemp);
                        break;

                    case 17: // OccupiedCoolingSetpoint
                        // A cooling update is dropped only while the cooling lock (1) is set.
                        if (sensor.isSetpointLocked((byte) 1)) break; // Honor setpoint lock
                        // fall through to shared setpoint write logic
                    case 18: // OccupiedHeatingSetpoint
                        // The attributeId check keeps the heating lock from blocking a cooling
                        // update that fell through from case 17.
                        if (attributeId == 18 && sensor.isSetpointLocked((byte) 0)) break; // Honor setpoint lock
                        // Both setpoints land in the single target temperature, so whichever
                        // arrives last wins; e.g. raw 2100 gives 210, and in Fahrenheit mode that
                        // value goes through Utils.C2F before storing.
                        short receivedSetpoint = (short) (numericValue / 10.0);
                        if (isFahrenheit) {
                            receivedSetpoint = Utils.C2F(receivedSetpoint); // Convert to °F only in Fahrenheit mode
                        }
                        String setpointType = (attributeId == 18) ? "Heating" : "Cooling";
                        String logMsgSp = "     => Matched: Tado " + setpointType + " Setpoint. Value: " + receivedSetpoint + ". Calling sensor.SetTargetTemp().";
                        if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsgSp);
                        sensor.SetTargetTemp(receivedSetpoint);
                        break;
                }
                break;

            case 0x002F: // Power Source
                if (attributeId == 7) {
                    int receivedValue = (int) numericValue;
                    int batteryPercentage = receivedValue / 2;

                    String logMsg = "     => Matched: Battery (Standard Attr 7). Raw: " + receivedValue + ", Calculated Percentage: " + batteryPercentage + "%";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] Battery (Standard Attr 7). Raw: " + logMsg);
                    sensor.SetBatteryLevel((short) batteryPercentage);

                } else if (attributeId == 11) {
                    // The raw value is treated as an ADC reading and clamped to the calibration
                    // range below before mapping.
                    int adcValue = (int) numericValue;
                    int batteryPercentage;

                    // ADC calibration range: ADC_MAX -> 100%, ADC_MIN -> 0%
                    final int ADC_MAX = 2420;
                    final int ADC_MIN = 1775;

                    if (adcValue >= ADC_MAX) {
                        batteryPercentage = 100;
                    } else if (adcValue <= ADC_MIN) {
                        batteryPercentage = 0;
                    } else {
                        // Normalize the ADC value to a 0.0 - 1.0 range
                        double x = (double)(adcValue - ADC_MIN) / (double)(ADC_MAX - ADC_MIN);

                        // Apply the Smoothstep function for a non-linear discharge curve.
                        // Formula: 3x^2 - 2x^3
                        double smoothedX = 3.0 * Math.pow(x, 2) - 2.0 * Math.pow(x, 3);

                        // Convert the smoothed 0.0-1.0 result to a percentage and round it.
                        batteryPercentage = (int) Math.round(smoothedX * 100.0);
                    }

                    String logMsg = "     => Matched: Battery ADC. Raw: " + adcValue + ", Calculated Percentage: " + batteryPercentage + "%";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    sensor.SetBatteryLevel((short) batteryPercentage);
                }
                break;

            case 0x040D: // Carbon Dioxide Concentration
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    String logMsg = "     => Matched: CO2. Setting value: " + (short) numericValue + " ppm";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    // CO2 is stored as whole ppm; any fractional part is dropped by the short
                    // cast.
                    sensor.SetCO2((short) numericValue);
                }
                break;

            case 0x042A: // PM2.5 Concentration
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    String logMsg = "     => Matched: PM2.5. Setting value: " + (float) numericValue + " \u00b5g/m\u00b3";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    // PM2.5 keeps its fractional part as a float, unlike the CO2 and TVOC
                    // readings.
                    sensor.SetPm25((float) numericValue);
                }
                break;

            case 0x042E: // TVOC
                if (attributeId == 0) { // 'MeasuredValue' attribute
                    String logMsg = "     => Matched: TVOC. Setting value: " + (short) numericValue + " ppb";
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    sensor.SetVOC((short) numericValue);
                }
                break;

            case 0x005B: // Air Quality
                if (attributeId == 0) { // 'AirQuality' attribute
                    String logMsg = "     => Matched: Air Quality Index (AQI). Setting value: " + (byte) numericValue;
                    if (DEBUG_MATTER) LOGGER.log(Level.SEVERE, "[Node " + nodeId + "] " + logMsg);
                    // The air quality enumeration is stored as a byte without range checks.
                    sensor.SetAqi((byte) numericValue);
                }
                break;
        }
    }

    private static boolean isAttributeOfInterest(int clusterId, int attributeId) {
        // This filter must match the cases in updateRoomSensorFromMatter; an attribute accepted
        // here but not handled there still refreshes last-interview without changing the sensor.
        switch (clusterId) {
            // All these clusters have a single 'MeasuredValue' attribute (ID 0) we need
            case 0x0400: // Illuminance
            case 0x0402: // Temperature
            case 0x0405: // Relative Humidity
            case 0x0406: // Occupancy
            
            case 0x040D: // CO2
            case 0x042A: // PM2.5
            case 0x042E: // TVOC
            case 0x005B: // AQI
                return attributeId == 0;

            case 0x0201: // Thermostat
                return attributeId == 0 // LocalTemperature
                    || attributeId == 17 // OccupiedCoolingSetpoint
                    || attributeId == 18; // OccupiedHeatingSetpoint

            case 0x002F: // Power Source
                // Power Source accepts only attribute 11, the ADC reading mapped through the
                // calibration curve.
                return attributeId == 11;

            default:
                return false;
        }
    }

    private static void discoverAndStoreSupportedClusters(MatterDevice mtrDevice, JSONObject attributes) {
        // Device type resolution below uses the device object, not this node ID.
        int nodeId = mtrDevice.GetNodeID();
        
        HvacEntity linkedEntity = MatterUtils.resolveEntityFromDevice(mtrDevice);
        if (linkedEntity == null) {
            return;
        }
        
        // Cluster IDs from every endpoint are merged into one set, so the sensor sees what the
        // node supports as a whole, not per endpoint.
        Set<Integer> allSupportedClusters = new HashSet<>();
        Iterator<String> keys = attributes.keys();
        while(keys.hasNext()) {
            String path = keys.next();
            if (path.endsWith("/29/1")) {
                try {
                    JSONArray serverList = attributes.getJSONArray(path);
                    for (int i = 0; i < serverList.length(); i++) {
                        allSupportedClusters.add(serverList.getInt(i));
                    }
                } catch (Exception e) { /* Ignore malformed lists */ }
            }
        }
        
        if (linkedEntity instanceof RoomSensor) {
            RoomSensor sensor = (RoomSensor) linkedEntity;
            // The set replaces the sensor's previous one on each dump, so clusters the node no
            // longer lists are dropped.
            sensor.setSupportedServerClusters(allSupportedClusters);
        }
        
        if (allSupportedClusters.contains(0x0201)) {
            //Tado
        }
    }
}
