package app.device

/**
 * Marks the DeviceModel constructor that reads a device from its JSON object.
 */
interface Parser
