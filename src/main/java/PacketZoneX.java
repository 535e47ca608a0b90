public class PacketZoneX {}
