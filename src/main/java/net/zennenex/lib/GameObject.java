package net.zennenex.lib;

/**
 * GameObject is a BaseObject with a position and a size. Positions are doubles so that movement
 * can be accumulated in fractions of a pixel; sizes are whole pixels.
 *
 */
public abstract class GameObject extends BaseObject {
	/** X coordinate of the object */
	protected double xPos;
	/** Y coordinate of the object */
	protected double yPos;
	/** Width of the object */
	protected int width;
	/** Height of the object */
	protected int height;

	/**
	 * Constructs a game object at a position with a size
	 *
	 * @param xPos X coordinate of the object
	 * @param yPos Y coordinate of the object
	 * @param width Width of the object
	 * @param height Height of the object
	 */
	public GameObject(double xPos, double yPos, int width, int height) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.width = width;
		this.height = height;
	}

	/**
	 * @return X coordinate of the object
	 */
	public double get_xPos() {
		return xPos;
	}

	/**
	 * @return Y coordinate of the object
	 */
	public double get_yPos() {
		return yPos;
	}

	/**
	 * @return Width of the object
	 */
	public int get_width() {
		return width;
	}

	/**
	 * @return Height of the object
	 */
	public int get_height() {
		return height;
	}
}
