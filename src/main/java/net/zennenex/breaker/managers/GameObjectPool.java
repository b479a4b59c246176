/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package net.zennenex.breaker.managers;

public class GameObjectPool {
}
