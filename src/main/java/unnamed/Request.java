package unnamed;

/**
 * The request a reply belongs to; CommEngine always passes null.
 */
public interface Request {
}
