package unnamed;

/**
 * Receives a consumable item used from the shop.
 */
public interface ShopListener
{
   void onPurchase(ShopItem item);
}
