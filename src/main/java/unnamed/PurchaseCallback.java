package unnamed;

import com.dralafen.CacheStore;

/**
 * Callback that awards 5000 coins to the player and refreshes
 * the money display of the GunShopScreen that created it.
 */
final class PurchaseCallback extends Task {
  /** The shop screen to refresh the money display on. */
  private GunShopScreen shop;

  /**
   * Creates a purchase callback for the given shop.
   *
   * @param shop the GunShopScreen to update
   */
  PurchaseCallback(GunShopScreen shop) {
    this.shop = shop;
  }

  /**
   * Reads the stored balance instead of the shop's field, so coins are added to the persisted
   * value.
   */
  public final void run() {
    int money = CacheStore.getLastIndex();
    money += 5000;
    // Saves the new balance with true, unlike the shop's own calls, which pass false.
    CacheStore.setLastIndex(money, true);
    GunShopScreen.refreshFromCallback(this.shop);
  }
}
