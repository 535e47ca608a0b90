public class RegionOriginX {}
