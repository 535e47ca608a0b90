/**
 * One of the eight trade-offer slots in client.tradeOffers; a login replaces each with an empty one.
 */
public class Offer {
}
