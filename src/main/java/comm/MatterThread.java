package comm;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import mrccomm.MRCConf;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import structs.RoomSensor;
import structs.Structs;

/**
 * Runs the Matter Server WebSocket link. Loop() runs on this thread, but the client callbacks run
 * on the WebSocket library's own thread. That is why the shared flags are volatile and all
 * outgoing text goes through a queue.
 */
public class MatterThread extends CommThread {

    private static final Logger LOGGER = Logger.getLogger("mrccomm");
    private WebSocketClient client;
    private final String serverUri;
    // Флаг, указывающий, что нам нужно (пере)запустить попытку соединения
   private volatile boolean connectionAttemptScheduled = true;
    
    // Время последней попытки соединения. Используется для соблюдения паузы в 10 сек.
    private volatile long lastConnectionAttempt = 0;
    private static final long RECONNECT_DELAY_MS = 10000; // 10 секунд паузы между попытками
    private static final long MATTER_POLL_PERIOD_MS = 90000; // Таймаут 90 секунд
    private long lastNodePoll = 0;

    /**
     * The only path to the socket. Callbacks and other threads only enqueue, and Loop() sends at
     * most one message per pass. With the 100 ms sleep that is roughly ten messages per second.
     */
    private final BlockingQueue<String> outgoingMessages = new LinkedBlockingQueue<>();

    // Node id of each queued heating setpoint write, keyed by its message id.
    private final Map<String, Integer> pendingHeatingWrites = new ConcurrentHashMap<>();

    public MatterThread() {
        this.serverUri = MRCConf.GetMatterWsUrl();
    }

    /**
     * Инициализирует (или пересоздает) объект WebSocketClient.
     * @return true, если клиент был успешно создан, иначе false.
     */
    private boolean initializeClient() {
        try {
            URI uri = new URI(serverUri);
            // A closed WebSocketClient cannot be connected again, so every reconnect builds a new
            // anonymous client around the same URI.
            this.client = new WebSocketClient(uri) {

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LOGGER.info("WebSocket connection to Matter Server ESTABLISHED. Status: " + handshakedata.getHttpStatusMessage());
                    // This only queues the subscription. It goes out on a later Loop() pass once
                    // isOpen() is true.
                    subscribeToEvents();
                    connectionAttemptScheduled = false;
                }

                @Override
                public void onMessage(String message) {
                    try {
                        JSONObject json = new JSONObject(message);
                        if (json.has("event")) {
                            String eventType = json.getString("event");
                            if (eventType.equals("attribute_updated")) {
                                if (json.has("data")) {
                                    JSONArray data = json.getJSONArray("data");
                                    // The data array must hold node id, attribute path and value
                                    // in that order. A shorter array throws JSONException, which
                                    // the catch below logs.
                                    int nodeId = data.getInt(0);
                                    String path = data.getString(1);
                                    Object value = data.get(2);
                                    // Делегируем обработку нашему парсеру
                                    MatterJsServerParser.handleMatterAttributeUpdate(nodeId, path, value);
                                } else {
                                    LOGGER.warning("Received 'attribute_updated' event without 'data' field.");
                                }
                            } else {
                                LOGGER.fine("Received unhandled event type: " + eventType);
                            }
                        } else if (json.has("message_id")) {
                            String messageId = json.getString("message_id");
                            // Matches the id that writeAttribute builds for "1/513/17", for
                            // example "write_1_513_17_1700". A missing Status reads as -1 and
                            // takes the failure branch. Only the sensor of the written node
                            // that supports cluster 513 is updated.
                            if(messageId.startsWith("write_1_513_17")) {
                                Integer writtenNode = pendingHeatingWrites.remove(messageId);
                                var resultArray = json.optJSONArray("result");
                                if (resultArray != null && resultArray.length() > 0) {
                                    JSONObject resultStatus = resultArray.getJSONObject(0);
                                    
                                    int status = resultStatus.optInt("Status", -1);
                                    for(short i = 0; i < Structs.GetRMSs().Count(); i++) {
                                        RoomSensor sensor = Structs.GetRMS(i);
                                        if (sensor.supportsCluster(513) && writtenNode != null && sensor.GetMatterNodeID() == writtenNode) {
                                            if (status == 0) { // Success
                                                sensor.setGenericThermostatCapability((byte)2);
                                            } else { // Failure
                                                sensor.setGenericThermostatCapability((byte)1);
                                            }
                                            break;
                                        }
                                    }
                                }                            
                            }
                            // This chain is separate from the check above, so a write response is
                            // also logged again by the final else.
                            if (messageId.startsWith("start_listening")) {
                                LOGGER.info("Successfully subscribed. Parsing initial state dump.");
                                if (json.has("result")) {
                                    MatterJsServerParser.handleCommandResponse(json);
                                }
                            } else if (messageId.startsWith("poll_nodes_")) {
                                if (json.has("result")) {
                                    MatterJsServerParser.handleNodePollResponse(json); // <-- Вызываем метод опроса
                                }
                            } else {
                                LOGGER.info("Received response for command: " + messageId);
                            }
                        } else if (json.has("sdk_version")) {
                            LOGGER.info("Matter Server connection info received. SDK Version: " + json.getString("sdk_version"));
                        } else {
                            LOGGER.warning("Received unhandled message format from Matter server: " + message);
                        }
                    } catch (JSONException e) {
                        LOGGER.log(Level.WARNING, "Error parsing JSON message from Matter server: " + message, e);
                    }
                }             

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LOGGER.warning("WebSocket connection CLOSED. Code: " + code + ", Reason: " + reason);
                    scheduleReconnection();
                }

                @Override
                public void onError(Exception ex) {
                    LOGGER.log(Level.SEVERE, "Error on WebSocket connection: ", ex);
                }
            };
            
            return true;
        } catch (URISyntaxException e) {
            LOGGER.log(Level.SEVERE, "Invalid Matter Server URL: " + serverUri, e);
            return false;
        }
    }

    @Override
    boolean PreLoop() {
        LOGGER.info("MatterThread PreLoop: Initializing WebSocket client for " + serverUri);
        // Returns false only when the configured URL is not a valid URI.
        return initializeClient();
    }

    @Override
    void Loop() {
             // --- Управление соединением (ЛОГИКА, ЗАЩИЩАЮЩАЯ ОТ СПАМА) ---
        if (connectionAttemptScheduled) {
            // onOpen may have connected while the flag was still set. Clearing it here stops
            // further connect attempts.
            if (client != null && client.isOpen()) {
                // Если соединение вдруг установилось, просто сбрасываем флаг
                connectionAttemptScheduled = false;
            } else {
                long now = System.currentTimeMillis();
                // Limits connects to one per RECONNECT_DELAY_MS. A zero timestamp means no attempt
                // yet, so the first connect is immediate. scheduleReconnection stamps the close
                // time: after a close at t=1000, passes wait until t>=11000.
                if (lastConnectionAttempt != 0 && now - lastConnectionAttempt < RECONNECT_DELAY_MS) {
                   long remainingMs = RECONNECT_DELAY_MS - (now - lastConnectionAttempt);
                } else {
                    // Если старый клиент закрыт (CLOSED, NOT_YET_CONNECTED, etc.), создаем новый.
                    if (client == null || client.isClosed()) {
                        LOGGER.log(Level.SEVERE, "Loop: Client is closed or null. Recreating client object.");
                        if (!initializeClient()) {
                            LOGGER.log(Level.SEVERE, "Failed to re-initialize WebSocket client.");
                            return;
                        }
                    }
                    
                    // Stamped before connect(), so an attempt that throws still waits the full
                    // delay.
                    lastConnectionAttempt = now;
                    // --- БЛОК ДЛЯ ОТЛОВА ОШИБОК ---
                    try {
                        // connect() returns at once. The result arrives later through onOpen or
                        // onClose.
                        client.connect();
                        LOGGER.log(Level.SEVERE, "Loop: client.connect() call executed. Thread continues...");
                    } catch (IllegalStateException e) {
                        LOGGER.log(Level.SEVERE, "Unexpected IllegalStateException on connect. Forcing client recreation next loop.", e);
                    }
                }
            }
        } else if (cnt % 100 == 0) {
        }           

        // --- Отправка команд (PUSH) ---
        if (client != null && client.isOpen()) {
             try {
                // Only this thread removes from the queue, so poll() takes the element just
                // peeked. A message whose send throws stays queued and is retried on a later pass.
                String messageToSend = outgoingMessages.peek(); // Смотрим, не отправляя
                if (messageToSend != null) {
                    client.send(messageToSend); // Отправляем
                    outgoingMessages.poll(); // Удаляем из очереди
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (client != null && client.isOpen()) {
            // Runs only while connected. Sensors receive this thread so they can call
            // updateSetpoint, updateSystemMode or writeAttribute.
            for (short i = 0; i < Structs.GetRMSs().Count(); i++) {
                RoomSensor sensor = Structs.GetRMS(i);
                sensor.executeMatterActuation(this);
            }
        }

        pollNodeAvailability();

        // Restores the interrupt flag so the caller of Loop() can still see it.
        try { Thread.sleep(100); } catch (InterruptedException ex) {Thread.currentThread().interrupt();}
        cnt++;        
    }

    /**
     * Sends get_nodes at most every MATTER_POLL_PERIOD_MS while open. lastNodePoll starts at 0, so
     * the first poll goes out on the first open pass.
     */
    private void pollNodeAvailability() {
    if (client == null || !client.isOpen()) return;

    long now = System.currentTimeMillis();
    if (now - lastNodePoll < MATTER_POLL_PERIOD_MS) return;
    lastNodePoll = now;

    try {
        JSONObject cmd = new JSONObject();
        cmd.put("message_id", "poll_nodes_" + now);
        cmd.put("command", "get_nodes");
        sendCommand(cmd.toString());
    } catch (JSONException e) {
        LOGGER.log(Level.WARNING, "Failed to build get_nodes command", e);
    }
}

    @Override
    void PostLoop() {
        if (client != null && client.isOpen()) {
            LOGGER.info("Closing WebSocket connection...");
            client.close();
        }
        LOGGER.warning("MatterThread terminated!");
    }

    /**
     * Отправляет запрос на подписку на все события от сервера.
     */
    private void subscribeToEvents() {
        try {
            JSONObject subscriptionMessage = new JSONObject();
            // The "start_listening" prefix is what onMessage uses to route the initial state dump.
            subscriptionMessage.put("message_id", "start_listening_" + System.currentTimeMillis());
            subscriptionMessage.put("command", "start_listening");
            sendCommand(subscriptionMessage.toString());
        } catch (org.json.JSONException e) {
            LOGGER.log(Level.SEVERE, "Could not create the JSON subscription message", e);
        }
    }

    /**
     * Callable from any thread. offer() on this unbounded queue does not block or reject.
     */
    public void sendCommand(String jsonCommand) {
        outgoingMessages.offer(jsonCommand);
    }

    private void scheduleReconnection() {
        // Не добавляем задачу, если она уже добавлена и еще не выполнена
        if (!connectionAttemptScheduled) {
            LOGGER.info("Scheduling reconnection attempt...");
            connectionAttemptScheduled = true;
            lastConnectionAttempt = System.currentTimeMillis();
        }
    }


    /**
     * Handles the setpoint update for a Matter-controlled room. It determines the
     * correct Matter attribute (cooling or heating) based on the current season,
     * creates a write_attribute command, and sends it to the server.
     *
     * @param sensor The room sensor to update.
     * @param setpoint The new setpoint value from Modbus.
     * @param season The season for which the setpoint is being set (mode).
     */
    public void updateSetpoint(RoomSensor sensor, short setpoint, byte season) {
        short nodeId = sensor.GetMatterNodeID();
        
        // Node id 0 marks a room without a Matter device.
        if (nodeId == 0) {
            return; // Not a Matter room, ignore.
        }

        // 0x201 is cluster 513, the same number used in the attribute paths below.
        if (!sensor.supportsCluster(0x201)) {
            return; // Device doesn't support Thermostat control, ignore.
        }
        // The lock is taken before the season check, so it applies even when the group is in
        // transition and nothing is sent.
        sensor.lockSetpoint(season); // Блокируем обработку от этой команды

        // Determine which attribute to write based on the group's current season execution mode
        byte currentSeason = sensor.GetGroup().GetSeasonExe();
        String attributePath;

        if (currentSeason == 0) { // Theoretical Cooling
            attributePath = "1/513/18"; // OccupiedCoolingSetpoint
        } else if (currentSeason == 1) { // Theoretical Heating
            attributePath = "1/513/17"; // OccupiedHeatingSetpoint
        } else {
            return; // This may happen that group is in transition period, no room update
        }

        // Scale the Modbus setpoint to the Matter format
        int valueToSend = setpoint * 10;

        LOGGER.log(Level.SEVERE, "[MATTER CMD] Queueing setpoint update for Node " + nodeId + " --> " + attributePath + " = " + valueToSend);

        // Use the public helper to queue the command
        writeAttribute(nodeId, attributePath, valueToSend);
    }
    
    /**
     * Handles the system mode update for a Matter-controlled room.
     *
     * @param sensor The room sensor to update.
     * @param seasonExe The season execution code (0 = summer, 1 = winter).
     */
    public void updateSystemMode(RoomSensor sensor, byte seasonExe) {
        short nodeId = sensor.GetMatterNodeID();
        
        // Do nothing if it's not a Matter room or if the device doesn't support mode changes.
        if (nodeId == 0 || !sensor.supportsCluster(0x201)) {
            return;
        }
        
        // The Matter attribute for system mode is 1/513/27.
        String attributePath = "1/513/27";
        
        // Translate the season code to the Matter standard (4=Cool, 3=Heat).
        int matterMode; // 0x04 is COOLING, 0x03 is HEATING in the Matter spec.
        // Any code other than 0 or 1 sends mode 0.
        if (seasonExe == 0) {
            matterMode = 4; // Set to Cooling
        } else if (seasonExe == 1) {
            matterMode = 3; // Set to Heating
        } else {
            matterMode = 0; // Default to OFF for safety in undefined states.
        }
        
        LOGGER.log(Level.SEVERE, "[MATTER CMD] Queueing SystemMode update for Node " + nodeId + " --> " + attributePath + " = " + matterMode);

        // Use the helper to send the write command.
        writeAttribute(nodeId, attributePath, matterMode);
    }

    /**
     * A generic helper to create and queue a write_attribute JSON command.
     * This encapsulates the JSON structure for the Matter API.
     *
     * @param nodeId The target node ID.
     * @param attributePath The full path of the attribute to write (e.g., "1/513/18").
     * @param value The value to write (can be an Integer, Boolean, String, etc.).
     */
    public void writeAttribute(int nodeId, String attributePath, Object value) {
        try {
            JSONObject args = new JSONObject();
            args.put("node_id", nodeId);
            args.put("attribute_path", attributePath);
            args.put("value", value);

            JSONObject writeCommand = new JSONObject();
            // Slashes become underscores so the id carries the path. "1/513/17" at time T gives
            // "write_1_513_17_T".
            String messageId = "write_" + attributePath.replace('/', '_') + "_" + System.currentTimeMillis();
            writeCommand.put("message_id", messageId);
            if (messageId.startsWith("write_1_513_17")) {
                pendingHeatingWrites.put(messageId, nodeId);
            }
            writeCommand.put("command", "write_attribute");
            writeCommand.put("args", args);

            sendCommand(writeCommand.toString());

        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE, "Failed to create JSON for write_attribute command.", e);
        }
    }    
}
