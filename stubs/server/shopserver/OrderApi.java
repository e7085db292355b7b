/*
 * Part of the shop server's replacement: the endpoints of my orders.
 */
package shopserver;

class OrderApi {

    static void register(ShopServer s) {
    }
}
