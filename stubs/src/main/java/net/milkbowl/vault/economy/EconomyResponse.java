// Stand-in for Vault's answer to an economy transaction: it succeeded unless it has an error message.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double amount;
	public final double balance;
	public final String errorMessage;

	public EconomyResponse(double amount, double balance, String errorMessage) {
		this.amount = amount;
		this.balance = balance;
		this.errorMessage = errorMessage;
	}

	/**
	 * Vault checks a ResponseType instead.
	 */
	public boolean transactionSuccess() {
		return errorMessage == null;
	}
}
