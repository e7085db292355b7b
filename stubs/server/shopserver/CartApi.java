/*
 * Part of the shop server's replacement: the endpoints of the cart, placing an order and paying.
 */
package shopserver;

class CartApi {

    static void register(ShopServer s) {
    }
}
