/*
 * Runs an inventory-menu admin panel that lets a player with the use permission kick, ban or
 * teleport one online player or everyone. A command opens a one-row main panel, and clicks there
 * lead through a teleport-type menu, a player-head menu and a reason menu before the action runs.
 * The four menus are built once from the config titles and are told apart only by title. Each time
 * a menu opens it is refilled. The flow state lives in static fields shared by all admins. Each
 * command and click first loads the clicking admin's saved values into those fields and saves them
 * back at the end.
 */
package de.sydaria.Lionhard98.AdministrationPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.SkullType;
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
	 * Built once in createGUIs and shared by every admin. The open handler refills them, so their
	 * contents always reflect the last opening.
	 */
	public static Inventory adminPanel, playerSelection, reasonSelection, teleportSelection;
	/**
	 * Working state of the current admin's flow. It is only meaningful between loadChoices and
	 * saveChoices in the same handler, or in open events fired from inside them.
	 */
	public static String playerName, playerEveryone, playerChoosen, reason, teleportType, type;
	//Each admin's own choices, put into the fields above while he uses the panel
	HashMap<String, String[]> adminChoices = new HashMap<String, String[]>();
	
    /**
     * Writes the same defaults that loadChoices uses for an admin with no saved entry, then builds
     * the menus and registers the listeners.
     */
    @SuppressWarnings("static-access")
	@Override
    public void onEnable() {

        PluginDescriptionFile pluginYml = getDescription();
        Server server = getServer();
        ConsoleCommandSender console = server.getConsoleSender();
        PluginManager pm = server.getPluginManager();

        //Default values for variables
        playerName = "NO_PLAYER";
        playerEveryone = "null";
        playerChoosen = "null";
        reason = "INVALID REASON";
        type = "INVALID TYPE";
        teleportType = "INVALID TELEPORT TYPE";
        
        // Must run before createGUIs, which reads the menu titles from the config.
        saveDefaultConfig();
        
        //Create GUIs
        createGUIs();
        
        //Register Events
        pm.registerEvents(this, this);

        //Enabled message
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName() + " v" + pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) + ") has been successfully enabled!"));
    }

    /**
     * Only logs a disabled message. No state is saved, so the per-admin choices are lost when the
     * plugin stops.
     */
    @Override
    public void onDisable() {
        PluginDescriptionFile pluginYml = getDescription();
        Server server = getServer();
        ConsoleCommandSender console = server.getConsoleSender();

        //Disabled message
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName() + " v" + pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) + ") has been successfully disabled!"));
    }

    //Opens the admin panel, optionally with a preselected player or everyone
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
    	if(!(sender instanceof Player)) {
    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": &cOnly players can use the panel!"));
    		return true;
    	}
    	Player player = (Player)sender;
    	loadChoices(player);
    	playerEveryone = "null"; //Forget the everyone choice of an earlier flow
    	// Any other label skips the whole panel logic, but the loaded choices are still saved
    	// below.
    	if(label.equalsIgnoreCase("administrationpanel") || label.equalsIgnoreCase("adminpanel") || label.equalsIgnoreCase("ap") || label.equalsIgnoreCase("admin")) {
    		if(args.length == 0) {
	    		if(player.hasPermission("AdministrationPanel.use")) {	
    				player.openInventory(adminPanel);
    				playerChoosen = "null";
    			} else {
	    			player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("noPermissionsMessage")));
	    		}
    		} else if (args.length == 1) {
	    		if(player.hasPermission("AdministrationPanel.use")) {	
	    			if(args[0].equalsIgnoreCase("everyone")) {
	    	    		playerChoosen = "EVERYONE";
	    				player.openInventory(adminPanel);
	    			} else {
		    			// Null means no online player was found for the argument. The panel still
		    			// opens, but with no preselected target, so the admin picks one from the
		    			// heads.
		    			Player target = this.getServer().getPlayer(args[0]);
		    			if(target != null) {
		    	    		playerChoosen = target.getName();
		    			} else {
		    				playerChoosen = "null";
		    				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
		    			}

		    			player.openInventory(adminPanel);
	    			}
    			} else {
	    			player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("noPermissionsMessage")));
	    		}
    		}
    	}
    	saveChoices(player);
		return args.length < 2; //More arguments are no use of the panel, so the server shows the usage
    }
    
    //Filling the InventoryGUI
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
		Inventory inventory = event.getInventory();
		// The first branch whose title matches wins, so the four config titles must differ for
		// each menu to get its own filling.
		if(inventory.getName().equals(adminPanel.getName())) {
			// Material.valueOf throws if the configured name is missing or is not a Material
			// constant, and the menu then stays empty.
			ItemStack kickItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel.kick-player.item")));
			ItemStack banItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel.ban-player.item")));
			ItemStack tpItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel.teleport.item")));
			ItemMeta kickItemMeta = kickItem.getItemMeta();
			ItemMeta banItemMeta = banItem.getItemMeta();
			ItemMeta tpItemMeta = tpItem.getItemMeta();
			kickItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.kick-player.title")));
			banItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.ban-player.title")));
			tpItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.teleport.title")));
			List<String> kickItemLore = new ArrayList<String>();
			List<String> banItemLore = new ArrayList<String>();
			List<String> tpItemLore = new ArrayList<String>();
			
			// Only direct child keys are read, so each lore line is one key under lore. A missing
			// lore section makes getConfigurationSection return null and this line throws.
			Set<String> lores = getConfig().getConfigurationSection("admin-panel.kick-player.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = getConfig().getString("admin-panel.kick-player.lore." + loreNr);
				kickItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			lores = getConfig().getConfigurationSection("admin-panel.ban-player.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = getConfig().getString("admin-panel.ban-player.lore." + loreNr);
				banItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			lores = getConfig().getConfigurationSection("admin-panel.teleport.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = getConfig().getString("admin-panel.teleport.lore." + loreNr);
				tpItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}

			kickItemMeta.setLore(kickItemLore);
			banItemMeta.setLore(banItemLore);
			tpItemMeta.setLore(tpItemLore);
			kickItem.setItemMeta(kickItemMeta);
			banItem.setItemMeta(banItemMeta);
			tpItem.setItemMeta(tpItemMeta);
			
			// These slots must match the click handler, where 0 means kick, 1 means ban and 2
			// means teleport.
			inventory.setItem(0, kickItem);
			inventory.setItem(1, banItem);
			inventory.setItem(2, tpItem);
		} else if(inventory.getName().equals(teleportSelection.getName())) {
			ItemStack ttpItem = new ItemStack(Material.valueOf(getConfig().getString("teleport-selection.teleport-to-player.item")));
			ItemStack tptmItem = new ItemStack(Material.valueOf(getConfig().getString("teleport-selection.teleport-player-to-me.item")));
			ItemMeta ttpItemMeta = ttpItem.getItemMeta();
			ItemMeta tptmItemMeta = tptmItem.getItemMeta();
			ttpItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection.teleport-to-player.title")));
			tptmItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection.teleport-player-to-me.title")));
			List<String> ttpItemLore = new ArrayList<String>();
			List<String> tptmItemLore = new ArrayList<String>();
			
			Set<String> lores = getConfig().getConfigurationSection("teleport-selection.teleport-to-player.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = getConfig().getString("teleport-selection.teleport-to-player.lore." + loreNr);
				ttpItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			lores = getConfig().getConfigurationSection("teleport-selection.teleport-player-to-me.lore").getKeys(false);
			for(String loreNr : lores) {
				String lore = getConfig().getString("teleport-selection.teleport-player-to-me.lore." + loreNr);
				tptmItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			ttpItemMeta.setLore(ttpItemLore);
			tptmItemMeta.setLore(tptmItemLore);
			ttpItem.setItemMeta(ttpItemMeta);
			tptmItem.setItemMeta(tptmItemMeta);
			
			// Slot 0 becomes teleport type TTP and slot 1 becomes TPTM in the click handler.
			inventory.setItem(0, ttpItem);
			inventory.setItem(1, tptmItem);
		} else if(inventory.getName().equals(playerSelection.getName())) {
			//Fill player selection
			fillGUI(playerSelection);
			// For teleport-to-player the last slot, which holds the EVERYONE head, is emptied, so
			// only single heads can be picked.
			if(type.equalsIgnoreCase("teleport") && teleportType.equalsIgnoreCase("TTP")) {
				inventory.setItem(53, new ItemStack(Material.AIR));
			}
		} else if(inventory.getName().equals(reasonSelection.getName())) { 
			// Runs while the click handler that opened this menu is still active, so the reset is
			// saved with the admin's choices. A later reason click then sees playerChoosen as
			// "null" and relies on playerEveryone and playerName.
			playerChoosen = "null";
			fillGUI(reasonSelection);
		}
    }
    
    //Inventory listener for all Inventorys
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
		Inventory inventory = event.getInventory();
		Player player = (Player)event.getWhoClicked();
		// Raw slots count across the whole view. With a 54-slot menu on top, 0 to 53 are the menu
		// and higher numbers are the admin's own inventory.
		int slotClicked = event.getRawSlot();
		loadChoices(player);
		
		if(inventory.getName().equals(adminPanel.getName())) {
			// "null" means the command named no target, so the admin must pick one on the player
			// menu. Otherwise that menu is skipped and the preselected name is used directly.
			if(playerChoosen == "null") {
				if(slotClicked == 0) {
					type = "kick";
					player.openInventory(playerSelection);
				}
				if(slotClicked == 1) {
					type = "ban";
					player.openInventory(playerSelection);
				}
				if(slotClicked == 2) {
					type = "teleport";
					player.openInventory(teleportSelection);
				}
			} else {
				if(slotClicked == 0) {
					type = "kick";
					// Copied into playerName because the reason click looks up the target by
					// playerName.
					playerName = playerChoosen;
					if(playerChoosen.equalsIgnoreCase("EVERYONE")) {
						playerEveryone = "EVERYONE";
					}
					player.openInventory(reasonSelection);
				}
				if(slotClicked == 1) {
					type = "ban";
					playerName = playerChoosen;
					if(playerChoosen.equalsIgnoreCase("EVERYONE")) {
						playerEveryone = "EVERYONE";
					}
					player.openInventory(reasonSelection);
				}
				if(slotClicked == 2) {
					type = "teleport";
					if(playerChoosen.equalsIgnoreCase("EVERYONE")) {
						playerEveryone = "EVERYONE";
					}
					player.openInventory(teleportSelection);
				}
			}
			// Cancelling keeps the menu items from being taken or moved. The same is done in every
			// menu below.
			event.setCancelled(true); 
		} else if(inventory.getName().equals(teleportSelection.getName())) {
			if(slotClicked == 0) {
				teleportType = "TTP";
				player.openInventory(playerSelection);
			}
			if(slotClicked == 1) {
				teleportType = "TPTM";
				player.openInventory(playerSelection);
			}
			event.setCancelled(true);
		} else if(inventory.getName().equals(playerSelection.getName())) {
			ItemStack clickedItem = event.getCurrentItem();
			//Get PlayerName
			if(clickedItem != null && clickedItem.getType().equals(Material.SKULL_ITEM)) {
				// fillGUI sets each head's display name to the player's name, so this gives the
				// target's name, or the coloured EVERYONE label for slot 53.
				playerName = clickedItem.getItemMeta().getDisplayName();
				
				if(playerName.equals(ChatColor.translateAlternateColorCodes('&', "&4EVERYONE"))) {
					playerEveryone = "EVERYONE";
				}
				//Switch to another inventory
				if(type.equalsIgnoreCase("kick") || type.equalsIgnoreCase("ban")) {
					player.openInventory(reasonSelection);
				}
				if(type.equalsIgnoreCase("teleport") && teleportType.equalsIgnoreCase("TTP")) {
					Player target = this.getServer().getPlayer(playerName);
					if(target != null) {
		    			player.teleport(target);
					} else {
	    				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
					}
				}
				if(type.equalsIgnoreCase("teleport") && teleportType.equalsIgnoreCase("TPTM")) {
					if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")) {
						// Covers the admin too, who is teleported to himself.
						for(Player target : this.getServer().getOnlinePlayers()) {
							target.teleport(player);
						}
					} else {
						Player target = this.getServer().getPlayer(playerName);
						if(target != null) {
			    			target.teleport(player);
						} else {
		    				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
						}
					}
				}
			}

			event.setCancelled(true);
		} else if(inventory.getName().equals(reasonSelection.getName())) {
			ItemStack clickedItem = event.getCurrentItem();
			
			event.setCancelled(true);
			
			//Only the filled slots of the reason panel itself hold a reason
			if(clickedItem != null && clickedItem.getType() != Material.AIR && slotClicked < inventory.getSize()) {
				// Drops a leading two-character colour code. For example, "&cSpam" becomes "Spam",
				// while a name without a leading & is used as is.
				if(clickedItem.getItemMeta().getDisplayName().startsWith("&")) {
					reason = clickedItem.getItemMeta().getDisplayName().substring(2);
				} else {
					reason = clickedItem.getItemMeta().getDisplayName();
				}
				// Covers both ways of choosing everyone: the head sets playerEveryone, and the
				// command sets playerChoosen, which the open of this menu has reset by now,
				// leaving playerEveryone from the admin-panel click.
				if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerEveryone.equalsIgnoreCase("&4EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")) {
					for(Player target : this.getServer().getOnlinePlayers()) {
						if(target.getName().equalsIgnoreCase(player.getName())) continue; //The admin spares himself
						if(type.equalsIgnoreCase("kick")) {
							target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.kick-player.message").replace("%reason%", reason)));
						}
						if(type.equalsIgnoreCase("ban")) {
							target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.ban-player.message").replace("%reason%", reason)));
							// The ban is a kick with the ban message followed by setting the
							// banned flag.
							target.setBanned(true);
						}
					}
					// Reset so the next flow by this admin does not act on everyone again unless
					// chosen anew.
					playerEveryone = "null";
				} else {
					Player targetPlayer = this.getServer().getPlayer(playerName);

					if(targetPlayer != null) {
						if(type.equalsIgnoreCase("kick")) {
							targetPlayer.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.kick-player.message").replace("%reason%", reason)));
						}
						if(type.equalsIgnoreCase("ban")) {
							targetPlayer.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.ban-player.message").replace("%reason%", reason)));
							targetPlayer.setBanned(true);
						}
					} else {
                        // Unlike the other offline notices, this message is built here rather than
                        // read from the config.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "Player " + ChatColor.DARK_AQUA + playerName + ChatColor.AQUA + " isn't online!"));						
					}
				}
				
				event.setCancelled(true);
			}
		}
		// Saving at the end keeps this admin's changes separate from other admins' state until his
		// next command or click.
		saveChoices(player);
    }
    
    //Puts the admin's own choices, or the defaults of onEnable, into the fields
    public void loadChoices(Player admin) {
    	// Keyed by player name, and each entry is never removed. The array order must match
    	// saveChoices: playerName, playerEveryone, playerChoosen, reason, teleportType, type.
    	String[] choices = adminChoices.get(admin.getName());
    	if(choices == null) {
    		choices = new String[] {"NO_PLAYER", "null", "null", "INVALID REASON", "INVALID TELEPORT TYPE", "INVALID TYPE"};
    	}
    	playerName = choices[0]; playerEveryone = choices[1]; playerChoosen = choices[2]; reason = choices[3]; teleportType = choices[4]; type = choices[5];
    }
    
    public void saveChoices(Player admin) {
    	adminChoices.put(admin.getName(), new String[] {playerName, playerEveryone, playerChoosen, reason, teleportType, type});
    }
    
    public String getPluginPrefix() {
    	String prefix = "&7[&bAdministration&3Panel&7]";
    	return prefix;
    }
    
    public void createGUIs() {
		// Sizes are one row of 9 slots for the main and teleport menus and six rows of 54 slots
		// for the player and reason menus.
		adminPanel = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.title")));
		playerSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("player-selection.title")));
		reasonSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("reason-selection.title")));
		teleportSelection = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection.title")));
    }
    
    public void fillGUI(Inventory inventory) {
		// Cleared first so heads of players who left and reasons removed from the config do not
		// remain from an earlier opening.
		inventory.clear();
		
		if(inventory.getName().equals(playerSelection.getName())) {
			int currentSlot = 0;
			for(Player onlinePlayer : this.getServer().getOnlinePlayers()) {
				// Player heads fill slots 0 to 52, so at most 53 players are shown. Slot 53 is
				// kept for the EVERYONE head.
				if(!(currentSlot >= 53)) {
					@SuppressWarnings("deprecation")
					ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
					SkullMeta playerHeadMeta = (SkullMeta)playerHead.getItemMeta();
					playerHeadMeta.setOwner(onlinePlayer.getName());
					playerHeadMeta.setDisplayName(onlinePlayer.getName());
					playerHead.setItemMeta(playerHeadMeta);
					
					inventory.setItem(currentSlot, playerHead);
					currentSlot++;
					}
				
				@SuppressWarnings("deprecation")
				ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
				SkullMeta playerHeadMeta = (SkullMeta)playerHead.getItemMeta();
				// With no owner the head shows no player's skin. Its coloured display name is what
				// the click handler compares against to detect everyone.
				playerHeadMeta.setOwner(null);
				playerHeadMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&4EVERYONE"));
				playerHead.setItemMeta(playerHeadMeta);
				
				inventory.setItem(53, playerHead);
			}
		} else if(inventory.getName().equals(reasonSelection.getName())) {
			Set<String> allReasons = getConfig().getConfigurationSection("reason-selection.reasons").getKeys(false);
			int currentSlot = 0;
			// Each child key under reasons becomes one item, placed from slot 0 upward in key
			// order.
			for(String reason : allReasons) {
				ItemStack item = new ItemStack(Material.valueOf(getConfig().getString("reason-selection.reasons." + reason + ".item")));
				String title = getConfig().getString("reason-selection.reasons." + reason + ".title");
				ItemMeta itemMeta = item.getItemMeta();
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', title));
				List<String> itemLore = new ArrayList<String>();
				
				Set<String> lores = getConfig().getConfigurationSection("reason-selection.reasons." + reason + ".lore").getKeys(false);		
				for(String loreNr : lores) {
					String lore = getConfig().getString("reason-selection.reasons." + reason + ".lore." + loreNr);
					// A line over 32 characters is not shown and the warning takes the first lore
					// slot. For lines of length 10 then 40, the result is just the warning. For 40
					// then 10, the result is the warning then the short line.
					if(lore.toCharArray().length > 32) {
						//Warning replaces the first lore line
						if(itemLore.isEmpty()) {
							itemLore.add(ChatColor.translateAlternateColorCodes('&', "&cLore can't be more than 32 chars long!"));
						} else {
							itemLore.set(0, ChatColor.translateAlternateColorCodes('&', "&cLore can't be more than 32 chars long!"));
						}
					} else if(lore.toCharArray().length <= 32) {
						// %type% becomes the configured text for the current type, and %reason%
						// becomes the raw title before colour translation. For example, with title
						// "&cSpam", "Kick for %reason%" turns into "Kick for &cSpam" and is then
						// coloured.
						itemLore.add(ChatColor.translateAlternateColorCodes('&', lore.replace("%type%", type.replace("kick", getConfig().getString("variables.type.kick")).replace("ban", getConfig().getString("variables.type.ban"))).replace("%reason%", title)));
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
