package galmetia;

/** A service id, such as an achievement, leaderboard or product id. */
public final class Id {

	private final String id;

	public Id(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}

}
