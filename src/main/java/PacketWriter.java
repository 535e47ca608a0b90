public class PacketWriter {}
