// Stand-in for Vault's economy with an economy plug-in behind it: balances by player name, in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Vault's Economy is an interface.
 */
public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public EconomyResponse depositPlayer(String playerName, double amount) {
		double balance = balances.containsKey(playerName) ? balances.get(playerName) : 0;
		if (amount < 0) {
			return new EconomyResponse(0, balance, "Cannot deposit negative funds");
		}
		balances.put(playerName, balance + amount);
		return new EconomyResponse(amount, balance + amount, null);
	}

	public String format(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
