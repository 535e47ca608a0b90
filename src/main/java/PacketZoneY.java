public class PacketZoneY {}
