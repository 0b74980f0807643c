/*
 * Empty class that declares no fields or methods.
 */
package storage;

public class Store {
}
