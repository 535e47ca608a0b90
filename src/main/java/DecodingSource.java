public class DecodingSource {}
