package tasks;

/**
 * Work that ends with a result of type T.
 */
public interface Task<T> {
}
