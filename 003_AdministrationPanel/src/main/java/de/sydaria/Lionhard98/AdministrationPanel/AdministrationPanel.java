package de.sydaria.Lionhard98.AdministrationPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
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
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AdministrationPanel extends JavaPlugin implements Listener {
	
	public static AdministrationPanel plugin; // static plugin reference
	public static Inventory adminPanel; // inventory where you choose between ban,kick,teleport...
	public static Inventory playerSelection; // inventory where you choose the player
	public static Inventory reasonSelection; // inventory where you choose the reason for the punishment
	public static Inventory teleportSelection; // inventory where you choose between teleport to player or bring player to you
	public static Inventory banSelection; // inventory where you choose between TempBan or PermaBan
	public static Inventory freezeSelection; // inventory where you choose between Freeze and Unfreeze
	public static Inventory muteSelection; // inventory where you choose between Mute and Unmute
	
	public static String playerName; // declare string for later
	public static String playerEveryone; // declare string for later
	public static String playerChoosen; // declare string for later
	public static String reason; // declare string for later
	public static String teleportType; // declare string for later
	public static String freezeType; // declare string for later
	public static String banType; // declare string for later
	public static String muteType; // declare string for later
	public static String type; // declare string for later
	public static String msg; // declare string for later
	
	HashMap<String, Integer> frozenPlayers; // player name -> 1 if frozen, 0 if not
	Map<String, Boolean> mutedPlayers; // player name -> muted or not, also read by the async chat thread
	HashMap<String, String[]> adminChoices = new HashMap<String, String[]>(); // admin name -> his own choices, put into the fields above while he uses the panel
	
	public void onEnable(){
		// enable everything here
		
		// some variables
		PluginDescriptionFile pluginYml = getDescription();
		Server server = getServer();
		ConsoleCommandSender console = server.getConsoleSender();
		PluginManager pm = server.getPluginManager();
		
		// this could be confusing so i add some comments :)
		playerName = "NO_PLAYER"; // We just have to set this to any player name because we do some checks with this later
		playerEveryone = "null"; // We have to set this to any player name because we do some checks with this later
		playerChoosen = "null"; // We have to set this to any player name because we do some checks with this later
		
		reason = "INVALID REASON"; // placeholder until a reason gets clicked
		type = "INVALID TYPE"; // der Type muss noch festgelegt werden, daher sollte hier erst mal "INVALID TYPE" stehen
		banType = "INVALID BAN TYPE"; // the type must so set later, so we set it to "INVALID BAN TYPE"
		teleportType = "INVALID TELEPORT TYPE"; // the type must so set later, so we set it to "INVALID TELEPORT TYPE"
		freezeType = "INVALID FREEZE TYPE"; // the type must so set later, so we set it to "INVALID FREEZE TYPE"
		muteType = "INVALID MUTE TYPE"; // the type must so set later, so we set it to "INVALID MUTE TYPE"
		
		frozenPlayers = new HashMap<String, Integer>(); // create the maps
		mutedPlayers = new ConcurrentHashMap<String, Boolean>(); // s.e., safe for the chat thread
		
		saveDefaultConfig(); // save the default config if there is none yet
		
		createGUIs(); // call method to set everything up (initialize)
		
		pm.registerEvents(this, this); // register all events from this class so u dont have to set it to every listener
		
		// send a message to the console
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName() + " v"+pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) +") has been successfully enabled!"));
		
	}
	public void onDisable(){
		/*
		 * disable everything here
		 */
		
		// some variables
		PluginDescriptionFile pluginYml = getDescription();
		Server server = getServer();
		ConsoleCommandSender console = server.getConsoleSender();
		
		// send a message to the console
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + pluginYml.getName() + " v"+pluginYml.getVersion() + " (by " + pluginYml.getAuthors().get(0) +") has been successfully disabled!"));
	}
	
	// The command function
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		/*
		 * Handle every command here (getting executed when someone use a registered command)
		 */
		
		if(!(sender instanceof Player)){ // the panel is an inventory, so only players can use it
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": &cOnly players can use the panel!"));
			return true;
		}
		Player s = (Player) sender;
		loadChoices(s); // work with this admin's own choices
		playerEveryone = "null"; // an everyone choice lasts for one flow only
		if(label.equalsIgnoreCase("administrationpanel") || label.equalsIgnoreCase("adminpanel") || label.equalsIgnoreCase("ap") || label.equalsIgnoreCase("admin")){ // change this if you want to change your command
			if(args.length == 0){
				if(s.hasPermission("AdministrationPanel.use")){
					s.openInventory(adminPanel);
					playerChoosen = "null";
				} else{
					s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("noPermissionsMessage")));
				}
			}
			else if(args.length == 1){
				if(s.hasPermission("AdministrationPanel.use")){
					if(args[0].equalsIgnoreCase("everyone")){
						playerChoosen = "EVERYONE";
						s.openInventory(adminPanel);
					} else{
						Player target = getServer().getPlayer(args[0]);
						if(target != null){ // wenn Spieler online ist
							playerChoosen = target.getName();
						} else{ // wenn Spieler nicht online ist
							playerChoosen = "null";
							s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
						}
						s.openInventory(adminPanel);
					}
				} else{
					s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("noPermissionsMessage")));
				}
			}
			
		}
		saveChoices(s); // keep this admin's choices for his next click
		return args.length < 2; // more arguments are no use of the panel, so the server shows the usage
	}
	
	// create every inventory event
	@EventHandler // Every inventory that opens
	public void onInventoryOpen(InventoryOpenEvent event){
		Inventory inventory = event.getInventory();
		
		// Menus are matched by title, not by identity. Any other inventory that carries one of
		// these titles also gets refilled here. The admin panel branch must stay first, because
		// its title is compared before the others.
		if(inventory.getName().equals(adminPanel.getName())){
			// Material.valueOf throws IllegalArgumentException when the configured item name is
			// not an exact enum constant, and the menu then opens without its items. A missing key
			// passes null, which valueOf also rejects.
			ItemStack kickItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel." + "kick-player" + ".item")));
			ItemStack banItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel." + "ban-player" + ".item")));
			ItemStack tpItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel." + "teleport" + ".item")));
			ItemStack freezeItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel." + "freeze-player" + ".item")));
			// The message item is built and named, but it is never placed into a slot. Slots 0 to
			// 4 of the nine-slot panel are the only ones the click handler reacts to.
			ItemStack msgItem = new ItemStack(Material.BOOK_AND_QUILL);
			ItemStack muteItem = new ItemStack(Material.valueOf(getConfig().getString("admin-panel." + "mute-player" + ".item")));
			
			ItemMeta kickItemMeta = kickItem.getItemMeta();
			ItemMeta banItemMeta = banItem.getItemMeta();
			ItemMeta tpItemMeta = tpItem.getItemMeta();
			ItemMeta freezeItemMeta = freezeItem.getItemMeta();
			ItemMeta msgItemMeta = msgItem.getItemMeta();
			ItemMeta muteItemMeta = muteItem.getItemMeta();
			
			kickItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel." + "kick-player" + ".title")));
			banItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel." + "ban-player" + ".title")));
			tpItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel." + "teleport" + ".title")));
			freezeItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel." + "freeze-player" + ".title")));
			msgItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "Message"));
			muteItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel." + "mute-player" + ".title")));
			
			List<String> kickItemLore = new ArrayList<String>();
			List<String> banItemLore = new ArrayList<String>();
			List<String> tpItemLore = new ArrayList<String>();
			List<String> freezeItemLore = new ArrayList<String>();
			List<String> muteItemLore = new ArrayList<String>();
			
			// getKeys(false) returns the direct children of the lore section, in the order the
			// config keeps them. That order becomes the line order of the lore. If the lore
			// section is missing, getConfigurationSection returns null and this call throws.
			Set<String> lores = getConfig().getConfigurationSection("admin-panel." + "kick-player" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("admin-panel." + "kick-player" + ".lore." + loreNr);
				kickItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("admin-panel." + "ban-player" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("admin-panel." + "ban-player" + ".lore." + loreNr);
				banItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("admin-panel." + "teleport" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("admin-panel." + "teleport" + ".lore." + loreNr);
				tpItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("admin-panel." + "freeze-player" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("admin-panel." + "freeze-player" + ".lore." + loreNr);
				freezeItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("admin-panel." + "mute-player" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("admin-panel." + "mute-player" + ".lore." + loreNr);
				muteItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			kickItemMeta.setLore(kickItemLore);
			banItemMeta.setLore(banItemLore);
			tpItemMeta.setLore(tpItemLore);
			freezeItemMeta.setLore(freezeItemLore);
			muteItemMeta.setLore(muteItemLore);
			
			kickItem.setItemMeta(kickItemMeta);
			banItem.setItemMeta(banItemMeta);
			tpItem.setItemMeta(tpItemMeta);
			freezeItem.setItemMeta(freezeItemMeta);
			msgItem.setItemMeta(msgItemMeta);
			muteItem.setItemMeta(muteItemMeta);
			
			// These slot numbers have to match the slot checks in onInventoryClick. Kick is 0, ban
			// 1, teleport 2, freeze 3 and mute 4. Moving an item here without changing the click
			// handler starts a different action.
			inventory.setItem(0, kickItem);
			inventory.setItem(1, banItem);
			inventory.setItem(2, tpItem);
			inventory.setItem(3, freezeItem);
			inventory.setItem(4, muteItem);
			
		}  else if(inventory.getName().equals(teleportSelection.getName())){
			ItemStack ttpItem = new ItemStack(Material.valueOf(getConfig().getString("teleport-selection." + "teleport-to-player" + ".item")));
			ItemStack tptmItem = new ItemStack(Material.valueOf(getConfig().getString("teleport-selection." + "teleport-player-to-me" + ".item")));
			
			ItemMeta ttpItemMeta = ttpItem.getItemMeta();
			ItemMeta tptmItemMeta = tptmItem.getItemMeta();
			
			ttpItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection." + "teleport-to-player" + ".title")));
			tptmItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection." + "teleport-player-to-me" + ".title")));
			
			List<String> ttpItemLore = new ArrayList<String>();
			List<String> tptmItemLore = new ArrayList<String>();
			
			Set<String> lores = getConfig().getConfigurationSection("teleport-selection." + "teleport-to-player" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("teleport-selection." + "teleport-to-player" + ".lore." + loreNr);
				ttpItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("teleport-selection." + "teleport-player-to-me" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("teleport-selection." + "teleport-player-to-me" + ".lore." + loreNr);
				tptmItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			ttpItemMeta.setLore(ttpItemLore);
			tptmItemMeta.setLore(tptmItemLore);
			
			ttpItem.setItemMeta(ttpItemMeta);
			tptmItem.setItemMeta(tptmItemMeta);
			
			inventory.setItem(0, ttpItem);
			inventory.setItem(1, tptmItem);
			
		} else if(inventory.getName().equals(banSelection.getName())){
			ItemStack tempBanItem = new ItemStack(Material.valueOf(getConfig().getString("ban-selection." + "temp-ban" + ".item")));
			ItemStack permaBanItem = new ItemStack(Material.valueOf(getConfig().getString("ban-selection." + "perma-ban" + ".item")));
			
			ItemMeta tempBanMeta = tempBanItem.getItemMeta();
			ItemMeta permaBanMeta = permaBanItem.getItemMeta();
			
			tempBanMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ban-selection." + "temp-ban" + ".title")));
			permaBanMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ban-selection." + "perma-ban" + ".title")));
			
			List<String> tempBanLore = new ArrayList<String>();
			List<String> permaBanLore = new ArrayList<String>();
			
			Set<String> lores = getConfig().getConfigurationSection("ban-selection." + "temp-ban" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("ban-selection." + "temp-ban" + ".lore." + loreNr);
				tempBanLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("ban-selection." + "perma-ban" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("ban-selection." + "perma-ban" + ".lore." + loreNr);
				permaBanLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			tempBanMeta.setLore(tempBanLore);
			permaBanMeta.setLore(permaBanLore);
			
			tempBanItem.setItemMeta(tempBanMeta);
			permaBanItem.setItemMeta(permaBanMeta);
			
			inventory.setItem(0, tempBanItem);
			inventory.setItem(1, permaBanItem);
			
		} else if(inventory.getName().equals(freezeSelection.getName())){
			ItemStack freezeItem = new ItemStack(Material.valueOf(getConfig().getString("freeze-selection." + "freeze" + ".item")));
			ItemStack unfreezeItem = new ItemStack(Material.valueOf(getConfig().getString("freeze-selection." + "unfreeze" + ".item")));
			
			ItemMeta freezeMeta = freezeItem.getItemMeta();
			ItemMeta unfreezeMeta = unfreezeItem.getItemMeta();
			
			freezeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("freeze-selection." + "freeze" + ".title")));
			unfreezeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("freeze-selection." + "unfreeze" + ".title")));
			
			List<String> freezeLore = new ArrayList<String>();
			List<String> unfreezeLore = new ArrayList<String>();
			
			Set<String> lores = getConfig().getConfigurationSection("freeze-selection." + "freeze" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("freeze-selection." + "freeze" + ".lore." + loreNr);
				freezeLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("freeze-selection." + "unfreeze" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("freeze-selection." + "unfreeze" + ".lore." + loreNr);
				unfreezeLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			freezeMeta.setLore(freezeLore);
			unfreezeMeta.setLore(unfreezeLore);
			
			freezeItem.setItemMeta(freezeMeta);
			unfreezeItem.setItemMeta(unfreezeMeta);
			
			inventory.setItem(0, freezeItem);
			inventory.setItem(1, unfreezeItem);
			
		} else if(inventory.getName().equals(muteSelection.getName())){
			ItemStack muteItem = new ItemStack(Material.valueOf(getConfig().getString("mute-selection." + "mute" + ".item")));
			ItemStack unmuteItem = new ItemStack(Material.valueOf(getConfig().getString("mute-selection." + "unmute" + ".item")));
			
			ItemMeta muteItemMeta = muteItem.getItemMeta();
			ItemMeta unmuteItemMeta = unmuteItem.getItemMeta();
			
			muteItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mute-selection." + "mute" + ".title")));
			unmuteItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("mute-selection." + "unmute" + ".title")));
			
			List<String> muteItemLore = new ArrayList<String>();
			List<String> unmuteItemLore = new ArrayList<String>();
			
			Set<String> lores = getConfig().getConfigurationSection("mute-selection." + "mute" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("mute-selection." + "mute" + ".lore." + loreNr);
				muteItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}
			
			lores = getConfig().getConfigurationSection("mute-selection." + "unmute" + ".lore").getKeys(false);
			for(String loreNr : lores){
				String lore = getConfig().getString("mute-selection." + "unmute" + ".lore." + loreNr);
				unmuteItemLore.add(ChatColor.translateAlternateColorCodes('&', lore));
			}			

			muteItemMeta.setLore(muteItemLore);
			unmuteItemMeta.setLore(unmuteItemLore);
			
			muteItem.setItemMeta(muteItemMeta);
			unmuteItem.setItemMeta(unmuteItemMeta);
			
			inventory.setItem(0, muteItem);
			inventory.setItem(1, unmuteItem);
			
		} else if(inventory.getName().equals(playerSelection.getName())){
			// The player list is rebuilt every time the menu opens, so heads reflect who is online
			// at that moment. The shared inventory is cleared first, so two admins viewing it at
			// once see the same contents.
			fillGUI(playerSelection);
			// For teleport-to-player, the EVERYONE head in slot 53 is removed, because teleporting
			// to everyone has no meaning. teleportType keeps its last value between menus, so the
			// type of this flow is checked too.
			if(type.equalsIgnoreCase("teleport") && teleportType.equalsIgnoreCase("TTP")){
				inventory.setItem(53, new ItemStack(Material.AIR));
			}
			
		} else if(inventory.getName().equals(reasonSelection.getName())){
			// Opening the reason menu resets playerChoosen. From here on, the target is read from
			// playerName and playerEveryone, which were set earlier in the same flow.
			playerChoosen = "null";
			fillGUI(reasonSelection);
		} 
	}
	// action on inventory click event
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		Inventory inventory = event.getInventory();
		Player player = (Player) event.getWhoClicked(); // Get the player who clicked
		int slotClicked = event.getRawSlot(); // Get the slot which has been clicked
		loadChoices(player); // work with this admin's own choices
		
		if(inventory.getName().equals(adminPanel.getName())){
			// This is a reference comparison. It holds only while playerChoosen still points at
			// one of the "null" literals assigned in this class, which are the same interned
			// string. A name given through the command takes the other branch. The other branch
			// skips the player menu and uses playerChoosen directly.
			if(playerChoosen == "null"){
				if(slotClicked == 0){ // Kick
					type = "kick"; // set type to kick
					player.openInventory(playerSelection);
				}
				if(slotClicked == 1){
					type = "ban";
					player.openInventory(banSelection);
				}
				if(slotClicked == 2){ // TP
					type = "teleport";
					player.openInventory(teleportSelection);
				}
				if(slotClicked == 3){
					type = "freeze";
					player.openInventory(freezeSelection);
				}
				if(slotClicked == 4){ // Mute
					type = "mute";
					player.openInventory(muteSelection);
				}
				
			} else{
				// When a target was preselected by command, kick and ban go straight to the reason
				// menu. Ban therefore never passes through banSelection and sets the permanent ban
				// type itself.
				if(slotClicked == 0){
					type = "kick";
					playerName = playerChoosen;
					if(playerChoosen.equalsIgnoreCase("EVERYONE")){
						playerEveryone = "EVERYONE";
					}
					player.openInventory(reasonSelection);
				}
				if(slotClicked == 1){
					type = "ban";
					banType = "PERMANENT";
					playerName = playerChoosen;
					if(playerChoosen.equalsIgnoreCase("EVERYONE")){
						playerEveryone = "EVERYONE";
					}
					player.openInventory(reasonSelection);
				}
				if(slotClicked == 2){ // TP
					type = "teleport";
					if(playerChoosen.equalsIgnoreCase("EVERYONE")){
						playerEveryone = "EVERYONE";
					}
					player.openInventory(teleportSelection);
				}
				if(slotClicked == 3){
					type = "freeze";
					if(playerChoosen.equalsIgnoreCase("EVERYONE")){
						playerEveryone = "EVERYONE";
					}
					player.openInventory(freezeSelection);
				}
				if(slotClicked == 4){ // Mute
					type = "mute";
					if(playerChoosen.equalsIgnoreCase("EVERYONE")){
						playerEveryone = "EVERYONE";
					}
					player.openInventory(muteSelection);
				}
			}
			// Cancelling stops the menu items from being taken or moved. It is done for every
			// slot, including empty ones.
			event.setCancelled(true); // cancel the event to avoid that a player can move the items
			
		} else if(inventory.getName().equals(teleportSelection.getName())){ // Check if the inventory's name is correct
			if(slotClicked == 0){ // check if the slot is 0 (first slot)
				teleportType = "TTP"; // set teleport type to TTP (Teleport to player)
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			if(slotClicked == 1){ // check if slot is 1 (second slot)
				teleportType = "TPTM"; // set teleport type to TPTM (Teleport player to me)
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			event.setCancelled(true); // cancel the event to avoid that a player can move the items
			
		} else if(inventory.getName().equals(banSelection.getName())){ // check if ban inventory is open

			// Only slot 1 (permanent) reacts. A click on slot 0 (temp ban) is cancelled and does
			// nothing else, so banType is never set to a temporary value.
			if(slotClicked == 1){ // check if the slot is 1 (second slot)
				banType = "PERMANENT"; // set ban type
				
				player.openInventory(playerSelection); // open playerSelection inventory
			}
			event.setCancelled(true); // cancel the click so the player doesnt get the item
			
		} else if(inventory.getName().equals(freezeSelection.getName())){ // set everything up for freeze selection
			
			if(slotClicked == 0){ // set freeze type to freeze
				freezeType = "FREEZE";
				
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			if(slotClicked == 1){ // set freeze type to unfreeze
				freezeType = "UNFREEZE";
				
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			event.setCancelled(true); // cancel the click so that you cant get the item
			
		} else if(inventory.getName().equals(muteSelection.getName())){ // set everything up for mute selection
			
			if(slotClicked == 0){ // set mute type to mute
				muteType = "MUTE";
				
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			if(slotClicked == 1){ // set mute type to unmute
				muteType = "UNMUTE";
				
				player.openInventory(playerSelection); // Open inventory to select player (we get the UserName with the player name)
			}
			event.setCancelled(true); // cancel the click to avoid that the player gets the item
			
		} else if(inventory.getName().equals(playerSelection.getName())){ // set everything up for player selection
			ItemStack clickedItem = event.getCurrentItem(); // get the item of the clicked slot
			
			// Only skull items count as a selection. Their display name is the player name written
			// by fillGUI. The EVERYONE head's name carries a colour code, which no player name has,
			// so a player whose name contains EVERYONE is still only himself.
			if(clickedItem != null && clickedItem.getType().equals(Material.SKULL_ITEM)){ // if item is playerhead or not
				playerName = clickedItem.getItemMeta().getDisplayName(); // get the display name of the head (the name we saved)
				if(playerName.equals(ChatColor.translateAlternateColorCodes('&', "&4EVERYONE"))){ // if the player get punished for everyone
					playerEveryone = "EVERYONE";
				}
				// The branches below all test the admin's own type. Exactly one of them runs,
				// depending on which action began this flow.
				if(type.equalsIgnoreCase("kick") || type.equalsIgnoreCase("ban")){ // check if we have teleport type or ban or kick
					player.openInventory(reasonSelection); // open inventory for every punish except TTP, TPTM
				}
				if(type.equalsIgnoreCase("teleport")){ // check if we have a teleport type
					if(teleportType.equalsIgnoreCase("TTP")){ 
						Player target = getServer().getPlayer(playerName); // get the target object from the stored playername
						if(target != null){ // if the target is online
							Location targetLoc = target.getLocation(); // get the location of the target
							player.teleport(targetLoc); // teleport player to target
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyTeleportedToPlayer").replace("%player%", target.getName()))); // send message to player that he has been teleported to user target.getName()
						} else{ // if player isn't online
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
						}
						player.closeInventory(); // close the inventory
					}
					if(teleportType.equalsIgnoreCase("TPTM")){
						// playerEveryone is reset to "null" whenever the command runs, so an
						// everyone choice lasts for one flow only.
						if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")){ // check if we have to teleport everyone
							Player[] onlinePlayers = getServer().getOnlinePlayers(); // get an array of all players on the server
							
							Location playerLoc = player.getLocation(); // get location of the player who teleports all players to him
							
							// The list of online players includes the clicking admin, who is
							// teleported to their own location as well.
							for(Player target : onlinePlayers){ // for every player in the onlinePlayers array
								target.teleport(playerLoc); // teleport player target to player who clicked
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyTeleportedToYou").replace("%player%", getConfig().getString("variables.everyone")))); // send a player that the plugin has been successfull
						} else{ // if not everyone gets teleported
							Player target = getServer().getPlayer(playerName); // get the player from the stored playername
							
							if(target != null) { // if the player is online
								
								Location playerLoc = player.getLocation(); // get coords of the player who clicked
								target.teleport(playerLoc); // tp player to coords
								
								// successfull message
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyTeleportedToYou").replace("%player%", target.getName())));
							} else{ // if player isn't online
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
							}
								
						}
						player.closeInventory(); // close the inventory so the player don't have to close it himself
					}
				}
				if(type.equalsIgnoreCase("freeze")){ // set everything up for freeze
					if(freezeType.equalsIgnoreCase("freeze")){ // check if the punishment is "freeze"
						
						player.openInventory(reasonSelection); // open reason inventory
					}else if(freezeType.equalsIgnoreCase("unfreeze")){ // check if type if unfreeze
						if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")){ // if everyone gets unfrozen
							
							Player[] onlinePlayers = getServer().getOnlinePlayers();
							for(Player target : onlinePlayers){
								// The acting admin is never changed, and only names already in
								// frozenPlayers are reset to 0. Players who joined while the
								// plugin was running always have an entry, because onPlayerJoin
								// adds one.
								if(!target.getName().equalsIgnoreCase(player.getName())){ // check if target is equal to the reporter
									if(frozenPlayers.containsKey(target.getName())){ // check if player is in frozenPlayers map
										
										frozenPlayers.put(target.getName(), 0);
										
									}
								
								}
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyUnfrozen").replace("%player%", getConfig().getString("variables.everyone"))));
							
						} else{
							Player target = getServer().getPlayer(playerName);
							if(target != null){
								
								// If the target is the admin or has no map entry, nothing changes
								// and no message is sent. The inventory still closes.
								if(!target.getName().equalsIgnoreCase(player.getName())){ // check if reporter isn't equal to target
									if(frozenPlayers.containsKey(target.getName())){ // check if target is in frozenPlayers map
										
										frozenPlayers.put(target.getName(), 0); // unfreeze target
										
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyUnfrozen").replace("%player%", target.getName())));
									}
								}
								
							} else{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
							}
						}
						
						player.closeInventory();
					}
					
				}
				if(type.equalsIgnoreCase("mute")){ // check if target should be muted or unmuted
					if(muteType.equalsIgnoreCase("MUTE")){ // if target should be muted
						
						player.openInventory(reasonSelection); // open reason selection
						
					}else if(muteType.equalsIgnoreCase("UNMUTE")){ // if target should be unmuted
						if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")){
							
							Player[] onlinePlayers = getServer().getOnlinePlayers();
							for(Player target : onlinePlayers){ // for every player online
								if(!target.getName().equalsIgnoreCase(player.getName())){ // check if target and reporter are not the same
									if(mutedPlayers.containsKey(target.getName())){ // check if player is in mutedPlayers map
										
										// Setting false instead of removing the key keeps the
										// invariant that every joined player has an entry.
										// onPlayerChat treats false and absent the same way.
										mutedPlayers.put(target.getName(), false); // unmute player
										
									}
								}
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyUnmuted").replace("%player%", getConfig().getString("variables.everyone"))));
							
						} else{ // when a single target should be unmuted
							Player target = getServer().getPlayer(playerName);
							
							if(target != null){
								
								if(!target.getName().equalsIgnoreCase(player.getName())){ // check if target and reporter are not the same
									if(mutedPlayers.containsKey(target.getName())){ // check if target is in mutedPlayers map
										mutedPlayers.put(target.getName(), false); // unmute player
										
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyUnmuted").replace("%player%", target.getName())));
									}
								}
									
							} else { // when target isn't online
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("playerOfflineWarning")));
							}
						}
						
						player.closeInventory();
					}
				}
			}
			event.setCancelled(true); // cancel the event so the player don't get the item
		} else if(inventory.getName().equals(reasonSelection.getName())){ // check if inventory's name is in reason selection
			ItemStack clickedItem = event.getCurrentItem(); // get the item the player clicked
			
			// The click is cancelled before the check, so empty slots are covered too. The
			// second cancel further down is redundant but harmless.
			event.setCancelled(true); // cancel the event so the player don't get the item
			if(clickedItem != null && clickedItem.getType() != Material.AIR && slotClicked < inventory.getSize()){ // only a filled slot of this menu holds a reason
				
				// The display name has already been colour-translated, so it starts with the
				// section sign, not '&'. This branch only runs when a literal '&' remains, for
				// example "&x...", where it removes two characters.
				if(clickedItem.getItemMeta().getDisplayName().startsWith("&")){ // if the title starts with &
					reason = clickedItem.getItemMeta().getDisplayName().substring(2); // remove the leading & and color code (2 chars)
				} else{ // if the title starts normal
					reason = clickedItem.getItemMeta().getDisplayName(); // set the reason to the display name
				}
				// "&4EVERYONE" is compared as well. The EVERYONE head's translated name never
				// equals either form, though, so the everyone path is normally reached through the
				// check of the head menu that sets playerEveryone.
				if(playerEveryone.equalsIgnoreCase("EVERYONE") || playerEveryone.equalsIgnoreCase("&4EVERYONE") || playerChoosen.equalsIgnoreCase("EVERYONE")){ // if the target is everyone
						
					Player[] onlinePlayers = getServer().getOnlinePlayers(); // get all players from the server
					// msg ends up holding the text of the last action that ran. If nothing ran,
					// for example when the admin is the only player online, an empty message is
					// sent.
					msg = "";
					for(Player target : onlinePlayers){ // for each player in the online players
						if(!target.getName().equalsIgnoreCase(player.getName())){
							if(type.equalsIgnoreCase("kick")){ // if type is kick
								
								target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.kick-player.message").replace("%reason%", reason))); // kick with message
								msg = getConfig().getString("successfullyKicked");
							}
							if(type.equalsIgnoreCase("ban")){ // wenn type ban ist
								// A mass ban happens only when banType is permanent. Otherwise no
								// one is affected, and the empty msg is still reported.
								if(banType.equalsIgnoreCase("permanent")){
									
									target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.ban-player.message-permanently").replace("%reason%", reason))); // kick mit Nachricht
									// The player is kicked before being banned. This kick message
									// is the only text the target sees.
									target.setBanned(true); // ban player
									msg = getConfig().getString("successfullyBannedPermanently");
								}
							}
							if(type.equalsIgnoreCase("freeze")){
								if(freezeType.equalsIgnoreCase("FREEZE")){
									
									frozenPlayers.put(target.getName(), 1); // set target to frozen
									msg = getConfig().getString("successfullyFrozen");
								}
							}
							if(type.equalsIgnoreCase("mute")){
								if(muteType.equalsIgnoreCase("MUTE")){
									
									mutedPlayers.put(target.getName(), true); // set target to muted
									msg = getConfig().getString("successfullyMuted");
								}
							}
							
						}
						
					}
					// Resetting here ends the everyone mode. The single-target branch below does
					// not reset it, but it was never set on that path.
					playerEveryone = "null";
					// send message to user that his command works
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + msg.replace("%player%", getConfig().getString("variables.everyone"))));
				} else{ // Wenn der Spieler nicht jeden bestraft
					Player target = getServer().getPlayer(playerName); // get player from stored playername
					
					if(target != null){ // if target isn't null (he is online)
						if(!target.getName().equalsIgnoreCase(player.getName())){ // check if the reporter and target are the same
							if(type.equalsIgnoreCase("kick")){ // wenn type kick ist
								
								target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.kick-player.message").replace("%reason%", reason))); // kick mit nachricht
								
								// success message
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyKicked").replace("%player%", target.getName())));
							}
							if(type.equalsIgnoreCase("ban")){ // wenn type ban ist
								// A single-target ban ignores banType and always bans permanently,
								// using the "message" key rather than "message-permanently".
								target.kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.ban-player.message").replace("%reason%", reason))); // kick mit nachricht
								
								target.setBanned(true); // ban player
								
								// success message
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyBannedPermanently").replace("%player%", target.getName())));
							}
							if(type.equalsIgnoreCase("freeze")){ // wenn type freeze ist
								if(freezeType.equalsIgnoreCase("FREEZE")){ // wenn freeze typ freeze ist
									
									frozenPlayers.put(target.getName(), 1); // set target to frozen
									
									// success message
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyFrozen").replace("%player%", target.getName())));
								}
							}
							if(type.equalsIgnoreCase("mute")){ // wenn type mute ist
								if(muteType.equalsIgnoreCase("MUTE")){ // wenn mute typ mute ist
									
									mutedPlayers.put(target.getName(), true); // mute target
									
									// success message
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("successfullyMuted").replace("%player%", target.getName())));
								}
							}
						}else{ // wenn der Spieler der klickt der gleiche ist wie der, der bestraft wird
							// Self-targeting is refused here with a message from the config, one
							// per action. Teleport is listed too, even though this menu is not
							// reached through a teleport flow.
							if(type.equalsIgnoreCase("kick")){ // wenn type kick ist
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("kickYourself")));
							}
							if(type.equalsIgnoreCase("ban")){ // wenn type ban ist
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("banYourself")));
							}
							if(type.equalsIgnoreCase("freeze")){ // wenn type freeze ist
								if(freezeType.equalsIgnoreCase("freeze")){ // wenn freeze typ freeze ist
									
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("freezeYourself")));
								}
							}
							if(type.equalsIgnoreCase("mute")){ // wenn type mute ist
								if(muteType.equalsIgnoreCase("mute")){ // wenn mute typ mute ist
									
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("muteYourself")));
								}
							}
							if(type.equalsIgnoreCase("teleport")){ // wenn type teleport ist
								if(teleportType.equalsIgnoreCase("TTP")){
									
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("teleportToYourself")));
								}
							}
						}
					} else{ // when target isn't online
						// This offline message is hard-coded, unlike the configurable
						// playerOfflineWarning used elsewhere.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "Player "+ChatColor.DARK_AQUA+""+playerName+ChatColor.AQUA+" isn't online!"));
					}
				}
				event.setCancelled(true);
				player.closeInventory();
			}
		}	
		saveChoices(player); // keep this admin's choices for his next click
	}
	
	// action on player chat event
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		
		// Boolean.TRUE.equals also covers a missing entry, which map.get returns as null, so
		// players without an entry can chat. This event may arrive on an async thread while the
		// click handler writes to the map, which is why it is a ConcurrentHashMap.
		if(Boolean.TRUE.equals(mutedPlayers.get(player.getName()))){ // if player is muted
			event.setCancelled(true); // cancel event
		}
	}
	
	// action on player move event
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event){
		Player player = event.getPlayer();
		
		// Integer.valueOf(1).equals also covers a missing entry, which map.get returns as null, so
		// players without an entry can move.
		if(Integer.valueOf(1).equals(frozenPlayers.get(player.getName()))){ // if player is frozen
			event.setCancelled(true); // cancel event
		}
	}
	
	// action on player join event
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		
		// Each joining player gets an entry so that the unfreeze and unmute loops, which only
		// change existing keys, can reach them. Existing values are kept, so a mute lasts across
		// rejoins until the plugin is disabled, since the maps are only held in memory.
		if(!frozenPlayers.containsKey(player.getName())){ // if player hasen't been in frozenPlayers map
			frozenPlayers.put(player.getName(), 0);
		}
		
		if(!mutedPlayers.containsKey(player.getName())){ // if player hasen't been in mutedPlayers map
			mutedPlayers.put(player.getName(), false);
		}
		
	}
	// puts the admin's own choices, or the defaults of onEnable, into the fields
	public void loadChoices(Player admin){
		String[] choices = adminChoices.get(admin.getName());
		if(choices == null){
			choices = new String[] {"NO_PLAYER", "null", "null", "INVALID REASON", "INVALID TELEPORT TYPE", "INVALID FREEZE TYPE", "INVALID BAN TYPE", "INVALID MUTE TYPE", "INVALID TYPE"};
		}
		playerName = choices[0]; playerEveryone = choices[1]; playerChoosen = choices[2]; reason = choices[3]; teleportType = choices[4];
		freezeType = choices[5]; banType = choices[6]; muteType = choices[7]; type = choices[8];
	}
	
	// keeps the admin's choices until his next command or click
	public void saveChoices(Player admin){
		adminChoices.put(admin.getName(), new String[] {playerName, playerEveryone, playerChoosen, reason, teleportType, freezeType, banType, muteType, type});
	}
	
	public String getPluginPrefix(){
		String prefix = "&7[&bAdministration&3Panel&7]";
		return prefix;
	}

	/**
	 * Sizes must be multiples of 9. The nine-slot menus use the first slots only, and the 54-slot
	 * menus cover rows 0 to 53 as in the table below.
	 */
	public void createGUIs() {
		// create every inventory when plugin got enabled
		/*
		 * 0 - 8
		 * 9 - 17
		 * 18 - 26
		 * 27 - 35
		 * 36 - 44
		 * 45 - 53
		 */
		adminPanel = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("admin-panel.title")));
		
		playerSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("player-selection.title")));
		
		reasonSelection = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("reason-selection.title")));	
		
		teleportSelection = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("teleport-selection.title")));
		
		banSelection = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("ban-selection.title")));
		
		freezeSelection = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("freeze-selection.title")));
		
		muteSelection = Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', getConfig().getString("mute-selection.title")));
	}
	
	public void fillGUI(Inventory inventory) {
		// this function is for filling the inventory (used for playerSelection and reasonSelection)
		inventory.clear();
		
		if(inventory.getName().equals(playerSelection.getName())){
			
			Player[] onlinePlayers = getServer().getOnlinePlayers();
			int currentSlot = 0;
			
			for(Player onlinePlayer : onlinePlayers){
				
				// Slots 0 to 52 hold up to 53 players. Any players beyond that are left out,
				// because slot 53 is kept for the EVERYONE head.
				if(currentSlot < 53){
					
					ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta playerHeadMeta = (SkullMeta) playerHead.getItemMeta();
					playerHeadMeta.setOwner(onlinePlayer.getName());
					playerHeadMeta.setDisplayName(onlinePlayer.getName());
					playerHead.setItemMeta(playerHeadMeta);
					
					inventory.setItem(currentSlot, playerHead);
					
					currentSlot++;
				}
				
				
				// This sits inside the loop, so the EVERYONE head is rewritten for each player.
				// With no players online, it is never added.
				ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				SkullMeta playerHeadMeta = (SkullMeta) playerHead.getItemMeta();
				playerHeadMeta.setOwner(null);
				playerHeadMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&4EVERYONE"));
				playerHead.setItemMeta(playerHeadMeta);
				inventory.setItem(53, playerHead);
			}
			
		} else if(inventory.getName().equals(reasonSelection.getName())){
			Set<String> allReasons = getConfig().getConfigurationSection("reason-selection.reasons").getKeys(false);
			int currentSlot = 0;
			// There is one slot per configured reason, in config order. More than 54 reasons would
			// make setItem fail with an index beyond the inventory size.
			for(String reason : allReasons){
				
				ItemStack item = new ItemStack(Material.valueOf(getConfig().getString("reason-selection.reasons." + reason + ".item")));
				
				String title = getConfig().getString("reason-selection.reasons." + reason + ".title");
				
				ItemMeta itemMeta = item.getItemMeta();
				itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', title));
				
				List<String> itemLore = new ArrayList<String>();
				
				Set<String> lores = getConfig().getConfigurationSection("reason-selection.reasons." + reason + ".lore").getKeys(false);
				for(String loreNr : lores){
					String lore = getConfig().getString("reason-selection.reasons." + reason + ".lore." + loreNr);
					// A line longer than 32 chars is not shown. Instead, the warning takes lore
					// line 0, replacing the first good line if one was already added.
					if(lore.toCharArray().length > 32){
						// show a warning as first lore line
						if(itemLore.isEmpty()){
							itemLore.add(ChatColor.translateAlternateColorCodes('&', "&cLore can't be more than 32 chars long!"));
						} else{
							itemLore.set(0, ChatColor.translateAlternateColorCodes('&', "&cLore can't be more than 32 chars long!"));
						}
					} else if(lore.toCharArray().length <= 32){
						// %type% is filled from the admin's type, so the lore shows the action
						// chosen before the menu opened. The replace calls act on substrings, so a
						// type such as "kick" is swapped for its configured word. %reason% becomes
						// the raw config title, with its colour codes translated along with the
						// rest of the line.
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
