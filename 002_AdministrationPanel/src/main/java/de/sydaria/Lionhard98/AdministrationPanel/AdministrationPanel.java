package de.sydaria.Lionhard98.AdministrationPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AdministrationPanel extends JavaPlugin implements Listener {
	public static AdministrationPanel plugin;
	
	/**
	 * The three inventories are shared by every player. Each handler tells them apart by equals()
	 * against these fields, so the same instances must be reused and never rebuilt per player.
	 */
	public static Inventory adminPanel, playerSelection, reasonSelection;
	/**
	 * These hold the kick/ban flow of the admin who is clicking. Each admin's own choices are kept
	 * in adminChoices and put back here by loadChoices, so two admins in the panels at the same
	 * time do not mix their choices.
	 */
	public static String playerName, reason, type;
	HashMap<String, String[]> adminChoices = new HashMap<String, String[]>();
	
	@Override
	public void onEnable() {
		PluginDescriptionFile pluginYml = this.getDescription(); // Register PluginDescriptionFile (plugin.yml) variable
		Server server = this.getServer(); // Register Server variable
		ConsoleCommandSender console = server.getConsoleSender(); // Register ConnsoleCommandSender(Console) variable
		PluginManager pm = server.getPluginManager(); // Register PluginManger variable
		
		// These defaults stand until the first clicks in the panels set real values.
		playerName = "NO_PLAYER";
		reason = "INVALID REASON";
		type = "INVALID TYPE";
		
		// The config has to be on disk before createGUIs reads the panel titles from it.
		this.saveDefaultConfig();
		
		this.createGUIs();
		
		pm.registerEvents(this, this); // Register events
		
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName()
				+ " v" + pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) + ") has been successfully enabled!")); // Send enabled Message
	}
	
	@Override
	public void onDisable() {
		PluginDescriptionFile pluginYml = this.getDescription(); // Register PluginDescriptionFile variable
		Server server = this.getServer(); // Register Server variable
		ConsoleCommandSender console = server.getConsoleSender(); // Register ConnsoleCommandSender(Console) variable
		
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName() + " v"
				+ pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) + ") has been disabled!")); // Send disabled Message
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String args[]) {
		// The panel is an inventory, so only a player can use it.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": &cOnly players can use the panel!"));
			return true;
		}
		Player player = (Player) sender; // Create Player variable
		if(label.equalsIgnoreCase("administrationpanel") || label.equalsIgnoreCase("adminpanel") || label.equalsIgnoreCase("ap") || label.equalsIgnoreCase("admin")) {
			if(args.length == 0) {
				if(player.hasPermission("AdministrationPanel.use")) {
					player.openInventory(adminPanel); // Open admin panel
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": "
							+ this.getConfig().getString("noPermissionsMessage")));
				}
				
			}
		}
		
		// Returning false makes Bukkit send the command's usage text, so only a use with arguments,
		// which the panel has none for, gets it.
		return args.length == 0;
	}
	
	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent e) {
		Inventory inventory = e.getInventory();
		
		if(inventory.equals(adminPanel)) {
			// Material.valueOf throws if the configured name is not an enum constant, and the
			// panel items are then not set.
			ItemStack kickItem = new ItemStack(Material.valueOf(this.getConfig().getString("admin-panel.kick-player.item")));
			ItemStack banItem = new ItemStack(Material.valueOf(this.getConfig().getString("admin-panel.ban-player.item")));
			ItemMeta kickItemMeta = kickItem.getItemMeta();
			ItemMeta banItemMeta = banItem.getItemMeta();
			kickItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
					this.getConfig().getString("admin-panel.kick-player.title")));
			banItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
					this.getConfig().getString("admin-panel.ban-player.title")));
			List<String> kickItemLore = new ArrayList<String>();
			List<String> banItemLore = new ArrayList<String>();
			// getKeys(false) takes only the direct children of "lore", in config order. A missing
			// section gives null here.
			Set<String> lores = this.getConfig().getConfigurationSection("admin-panel.kick-player.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = this.getConfig().getString("admin-panel.kick-player.lore." + loreNr);
				kickItemLore.add(ChatColor.translateAlternateColorCodes('&',
						lore));
			}
			lores = this.getConfig().getConfigurationSection("admin-panel.ban-player.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = this.getConfig().getString("admin-panel.ban-player.lore." + loreNr);
				banItemLore.add(ChatColor.translateAlternateColorCodes('&',
						lore));
			}
			kickItemMeta.setLore(kickItemLore);
			banItemMeta.setLore(banItemLore);
			kickItem.setItemMeta(kickItemMeta);
			banItem.setItemMeta(banItemMeta);
			inventory.setItem(0, kickItem);
			inventory.setItem(1, banItem);
		} else if(inventory.equals(playerSelection)) {
			// Heads are rebuilt on every open so the list shows who is online now. fillGUI clears the
			// slots of an earlier, larger list first.
			this.fillGUI(playerSelection);
		} else if(inventory.equals(reasonSelection)) {
			this.fillGUI(reasonSelection);
		}
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Inventory inventory = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		// The raw slot numbers the top inventory from 0, so 0 and 1 are the kick and ban items set
		// in onInventoryOpen.
		int slotClicked = e.getRawSlot();
		this.loadChoices(player);
		
		if(inventory.equals(adminPanel)) {
			if(slotClicked == 0) {
				type = "kick";
				player.openInventory(playerSelection); // Open player selection
			}
			if(slotClicked == 1) {
				type = "ban";
				player.openInventory(playerSelection);
			}
			
			// Cancelling stops the panel items from being taken out of the shared inventory.
			e.setCancelled(true); // Cancel event
		} else if(inventory.equals(playerSelection)) {
			ItemStack clickedItem = e.getCurrentItem();
			
			// Only heads count as a choice. Their display name is the player name written by
			// fillGUI.
			if(clickedItem != null && clickedItem.getType().equals(Material.SKULL_ITEM)) {
				playerName = clickedItem.getItemMeta().getDisplayName();
				player.openInventory(reasonSelection); // Open reason selection
			}
			
			e.setCancelled(true); // Cancel event
		} else if(inventory.equals(reasonSelection)) {
			ItemStack clickedItem = e.getCurrentItem();
			
			// Only a filled slot of the reason panel itself holds a reason; a slot past it belongs to
			// the player's own inventory.
			if(clickedItem != null && clickedItem.getType() != Material.AIR && slotClicked < inventory.getSize()) {
				if(clickedItem.getItemMeta().getDisplayName().startsWith("&")) {
					// The name arrives here already translated by fillGUI, so it would begin with
					// the section sign and not with '&'. Cutting two characters only drops a
					// leading code such as "&c".
					reason = clickedItem.getItemMeta().getDisplayName().substring(2);
				} else {
					reason = clickedItem.getItemMeta().getDisplayName();
				}
				
				Player targetPlayer = this.getServer().getPlayer(playerName);
				if(targetPlayer != null && targetPlayer.isOnline()) {
					// The fields only ever hold the literal values "kick" and "ban" set in
					// onInventoryClick. Any other value, such as "INVALID TYPE", matches neither
					// branch, and the click does nothing to the target.
					if(type == "kick") {
						targetPlayer.kickPlayer(ChatColor.translateAlternateColorCodes('&',
								this.getConfig().getString("admin-panel.kick-player.message").replace("%reason%", reason)));
					}
					if(type == "ban") {
						targetPlayer.kickPlayer(ChatColor.translateAlternateColorCodes('&',
								this.getConfig().getString("admin-panel.ban-player.message").replace("%reason%", reason)));
						// The kick comes before the ban, so the target already has the ban message
						// on screen.
						targetPlayer.setBanned(true);
					}
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							getPluginPrefix() + ": " + ChatColor.AQUA + "Player " + ChatColor.DARK_AQUA + playerName + ChatColor.AQUA + " isn't online!"));
				}
				
				// Only clicks on a filled slot are cancelled. Clicks on empty slots, or in the
				// player's own inventory, still go through.
				e.setCancelled(true);
			}
		}
		this.saveChoices(player);
	}
	
	// Puts the admin's own choices, or the defaults of onEnable, into the fields.
	public void loadChoices(Player admin) {
		String[] choices = adminChoices.get(admin.getName());
		if(choices == null) {
			choices = new String[] {"NO_PLAYER", "INVALID REASON", "INVALID TYPE"};
		}
		playerName = choices[0];
		reason = choices[1];
		type = choices[2];
	}
	
	public void saveChoices(Player admin) {
		adminChoices.put(admin.getName(), new String[] {playerName, reason, type});
	}
	
	public String getPluginPrefix() {
		String prefix = "&7[&bAdministration&3Panel&7]";
		return prefix;
	}
	public void createGUIs() {
		// The size is 9 slots, one row, and only slots 0 and 1 are used.
		adminPanel = Bukkit.createInventory(null, 9,ChatColor.translateAlternateColorCodes('&',
				this.getConfig().getString("admin-panel.title")));
		// 54 slots is six rows. fillGUI shows no more than 54 heads, but it does no bounds check
		// on the reasons, so with more than 54 of them setItem goes past the end.
		playerSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
				this.getConfig().getString("player-selection.title")));
		reasonSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
				this.getConfig().getString("reason-selection.title")));
	}
	public void fillGUI(Inventory inventory) {
		inventory.clear();
		
		if(inventory.equals(playerSelection)) {
			int currentSlot = 0;
			for(Player onlinePlayer : this.getServer().getOnlinePlayers()) {
				if(currentSlot == inventory.getSize()) break; // the panel is full
				// Damage value 3 is the player-head variant of SKULL_ITEM, the only one that shows
				// the owner's skin.
				ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				SkullMeta playerHeadMeta = (SkullMeta) playerHead.getItemMeta();
				playerHeadMeta.setOwner(onlinePlayer.getName());
				playerHeadMeta.setDisplayName(onlinePlayer.getName());
				playerHead.setItemMeta(playerHeadMeta);
				
				inventory.setItem(currentSlot, playerHead);
				currentSlot++;
			}
		} else if(inventory.equals(reasonSelection)) {
			Set<String> allReasons = this.getConfig().getConfigurationSection("reason-selection.reasons").getKeys(false);
			int currentSlot = 0;
			for(String reason : allReasons) {
				ItemStack item = new ItemStack(Material.valueOf(this.getConfig()
						.getString("reason-selection.reasons." + reason + ".item")));
				String title = this.getConfig().getString("reason-selection.reasons." + reason + ".title");
				ItemMeta itemMeta = item.getItemMeta();
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
						title));
				List<String> itemLore = new ArrayList<String>();
				Set<String> lores = this.getConfig().getConfigurationSection("reason-selection.reasons." + reason + ".lore").getKeys(false);
				for(String loreNr : lores) {
					String lore = this.getConfig().getString("reason-selection.reasons." + reason + ".lore." + loreNr);
					// Lore lines are limited to 32 chars; a longer one puts a warning in the first line
					if(lore.toCharArray().length > 32) {
						String warning = ChatColor.translateAlternateColorCodes('&',
								"&cLore can't be more than 32 chars long!");
						if(itemLore.isEmpty()) {
							itemLore.add(warning);
						} else {
							itemLore.set(0, warning);
						}
					} else if(lore.toCharArray().length <= 32) {
						// %type% takes the kick or ban wording from the config. The wording
						// follows the type chosen last, because fillGUI runs again every time
						// reasonSelection opens.
						itemLore.add(ChatColor.translateAlternateColorCodes('&', lore
								.replace("%type%", type.replace("kick", this.getConfig().getString("variables.type.kick"))
										.replace("ban", this.getConfig().getString("variables.type.ban")))
								.replace("%reason%", title)));
					}
				}
				itemMeta.setLore(itemLore);
				
				item.setItemMeta(itemMeta);
				
				inventory.setItem(currentSlot, item);
				currentSlot++;
			}
		}
	}
}
