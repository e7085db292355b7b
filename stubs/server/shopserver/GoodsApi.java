/*
 * Part of the shop server's replacement: the endpoints of the category tab and goods detail.
 */
package shopserver;

class GoodsApi {

    static void register(ShopServer s) {
    }
}
