// Stand-in for Vault's EconomyResponse: the stand-in economy reports each deposit on the console instead.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
