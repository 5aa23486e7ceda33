// Stand-in for Bukkit's firework effect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, BURST, CREEPER, STAR
	}

	private final Builder builder;

	private FireworkEffect(Builder builder) {
		this.builder = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return builder.type + " " + builder.colors + " fades " + builder.fades + (builder.flicker ? " flicker" : "") + (builder.trail ? " trail" : "");
	}

	public static class Builder {
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fades = new ArrayList<Color>();
		private Type type = Type.BALL;
		private boolean flicker, trail;

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fades.add(color);
			return this;
		}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		/**
		 * The stub builds an effect even with no colour added, while Bukkit's build throws
		 * IllegalStateException in that case.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(this);
		}
	}
}
