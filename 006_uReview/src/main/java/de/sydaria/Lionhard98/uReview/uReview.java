/*
 * Keeps one written review and an optional whole-number rating per player in reviews.yml, and pays
 * rewards when a review is first created. onEnable copies the bundled reviews.yml and errors.yml
 * into the data folder when they are absent, loads both into the two YamlConfiguration fields, and
 * then requires a Vault economy provider or disables the plugin. onCommand dispatches on the first
 * argument: list and show read reviewsConfig, while create, edit and rate write to it and then
 * call saveYamls, which writes both files. Every player message comes from config.yml, gets the
 * chat prefix, and has its '&' colour codes translated. Create and edit build the review text in
 * the shared fields reviewLoop and fullReview, which must be back at 0 and "" before each use.
 */
package de.sydaria.Lionhard98.uReview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: Bukkit calls onEnable, onCommand and onDisable on this single instance.
 */
public final class uReview extends JavaPlugin {
	public static uReview plugin;
	/**
	 * Set in onEnable from the economy lookup and read by the create command to decide whether
	 * rewards are paid at all.
	 */
	public static boolean vaultInstalled = false;
	/**
	 * Filled by setupEconomy from the services manager; it stays null when no provider is
	 * registered.
	 */
	public static Economy economy = null;
	/**
	 * Word counter for the create and edit loops; it is reset to 0 after each loop, so the first
	 * element of args is always counted as 1.
	 */
	public int reviewLoop = 0;
	/**
	 * Accumulates the review text across the loop; it is cleared after saving so the next create
	 * or edit starts from an empty string.
	 */
	public String fullReview = "";
	/**
	 * Both paths point into the plugin's data folder; onEnable assigns them before firstRun and
	 * loadYamls use them.
	 */
	File reviewsFile, errorsFile;
	/**
	 * Created empty in onEnable and filled by loadYamls; saveYamls writes them back to the
	 * matching files.
	 */
	FileConfiguration reviewsConfig, errorsConfig;
	
	// Setup Vault
	private boolean setupEconomy() {
        // Asks the Bukkit services manager for whichever plugin has registered the Vault Economy
        // interface.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null); // The Economy is null when no economy plugin is installed
    }
	
	// Define plugin prefix
	public String getPluginPrefix() {
		// Reads general.chat-prefix and turns '&' colour codes into Minecraft colour codes; it is
		// read again for every message rather than cached.
		String prefix = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("general.chat-prefix"));
		return prefix;
	}
    
    // onEnable() run
    public void onEnable() {
    	// Definitions
    	reviewsFile = new File(getDataFolder(), "reviews.yml");
        
        // Holds failed money-reward deposits, which are keyed by player name.
        errorsFile = new File(getDataFolder(), "errors.yml");
        
    	PluginDescriptionFile pluginYml = this.getDescription();
    	
    	// Create files with default values
        try {firstRun();} catch (Exception e) {e.printStackTrace();}
        
        // Load files
        reviewsConfig = new YamlConfiguration();
        // Fresh empty configurations; loadYamls fills them from disk or disables the plugin.
        errorsConfig = new YamlConfiguration();
        loadYamls();
        // loadYamls may have disabled the plugin, and in that case the default config, the
        // messages and the economy check are skipped.
        if (!isEnabled()) {
        	return;
        }
        
        // Writes the bundled config.yml only when the data folder has none, so an existing one is
        // left untouched.
        saveDefaultConfig();
    	PluginManager pm = getServer().getPluginManager();
        
	    Server server = this.getServer();
	    ConsoleCommandSender console = server.getConsoleSender();
	    
	    console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been enabled!");
        console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "For more plugins by PluginMaker please visit " + pluginYml.getWebsite() + ". Thank you!");
        setupEconomy();
        // setupEconomy runs a second time here, and the result of this call decides whether the
        // plugin stays enabled.
        if (!setupEconomy()) {
        	console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Disabling! No supported economy plugin found!");
        	// Without an economy provider the plugin disables itself, so no commands are handled
        	// for the rest of the session.
        	pm.disablePlugin(this);
        	vaultInstalled = false;
        } else {
        	console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Vault has been detected!");
        	vaultInstalled = true;
        }
    }
    
    // onDisable() run
    public void onDisable() {
    	// Definitions
    	PluginDescriptionFile pluginYml = this.getDescription();
	    Server server = this.getServer();
	    ConsoleCommandSender console = server.getConsoleSender();
	    
	    console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been disabled!");
        console.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "See you next time!");
    }
    
    /**
     * Each bundled default is copied only when its target is missing, so edited files survive
     * restarts; mkdirs creates the data folder on first start.
     */
    private void firstRun() throws Exception {
    	if(!reviewsFile.exists()) {
            reviewsFile.getParentFile().mkdirs();
            copy(getResource("reviews.yml"), reviewsFile);
    	}
    	if(!errorsFile.exists()) {
            errorsFile.getParentFile().mkdirs();
            copy(getResource("errors.yml"), errorsFile);
    	}
    }
    
    /**
     * Streams the resource into the file in 1024-byte chunks until read returns -1, then closes
     * both streams.
     */
    private void copy(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The loop stops as soon as read returns a count that is not positive, and only the
            // len bytes actually read are written.
            while((len=in.read(buf))>0) {
                out.write(buf,0,len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every path returns true, so Bukkit never prints the usage text from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Definitions
    	PluginDescriptionFile pluginYml = this.getDescription();
	    // Every subcommand works for the player who sends it, so the console is turned away.
	    if (!(sender instanceof Player)) {
	    	sender.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Only players can use this command!");
	    	return true;
	    }
	    Player commandPlayer = (Player) sender;
	    Server server = this.getServer();
	    
	    // Only these three labels are handled; any other label falls through to the final return
	    // without a message.
	    if (label.equalsIgnoreCase("uReview") || label.equalsIgnoreCase("ur") || label.equalsIgnoreCase("urev")) {
	    	// With no arguments it prints the plugin details, but only to holders of the
	    	// permission; anyone else gets no reply.
	    	if (args.length == 0 && commandPlayer.hasPermission(new Permissions().uReviewuReview)) {
	    		commandPlayer.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Name: " + ChatColor.AQUA + pluginYml.getName());
	            commandPlayer.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Version: " + ChatColor.AQUA + pluginYml.getVersion());
	            commandPlayer.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Author: " + ChatColor.AQUA + pluginYml.getAuthors());
	            commandPlayer.sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Website: " + ChatColor.AQUA + pluginYml.getWebsite());
	    	}
	    	// A single argument is either list, the usage text for rate, or an unknown subcommand.
	    	if (args.length == 1) {
	    		if (args[0].equalsIgnoreCase("list")) {
	    			if (commandPlayer.hasPermission(new Permissions().uReviewList)) {
	    				// Expects a reviews section in reviews.yml; getKeys(false) yields only the
	    				// top-level keys, which are the player names.
	    				Set<String> allReviewers = reviewsConfig.getConfigurationSection("reviews").getKeys(false);
	    				if (allReviewers.size() != 0) {
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListHeading")));
			    			for (String user : allReviewers) {
			    				String currentReview = reviewsConfig.getString("reviews." + user + ".review");
		            			// A rating exists only after the player has used the rate command,
		            			// so reviews are listed with or without the rating template.
		            			if (reviewsConfig.contains("reviews." + user + ".rating")) {
		            				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListWithRating").replace("%user%", user).replace("%review%", currentReview).replace("%rate%", Integer.toString(reviewsConfig.getInt("reviews." + user + ".rating"))).replace("%maxRate%", getConfig().getString("general.max-rating"))));
		            			} else {
		            				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListWithoutRating").replace("%user%", user).replace("%review%", currentReview)));
		            			}
		            		}
			    			return true;
	    				} else {
	    					// The no-reviewers message is shown when the reviews section exists
	    					// but is empty.
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListNoReviewers")));
	    				}
	    			} else {
	    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
	    			}
	    		} else if (args[0].equalsIgnoreCase("rate")) {
	    			// Prints the lines rateCommandUsageM1 to rateCommandUsageM10 in order and
	    			// skips any that are not set, so defining only M1 and M2 prints two lines.
	    			for (int msgNo = 1; msgNo <= 10; msgNo++) {
	    				String msg = getConfig().getString("customMessages.rateCommandUsageM" + Integer.toString(msgNo));
	    				if (msg != null) {
	    					// The colour codes are translated first and then the placeholders are
	    					// replaced, so the inserted numbers are never colour-translated.
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + msg).replace("%minRate%", Integer.toString(getConfig().getInt("general.min-rating"))).replace("%maxRate%", Integer.toString(getConfig().getInt("general.max-rating"))));
	    				}
	    			}
	    			return true;
	    		} else {
	    			commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.wrongCommand")));
	    			return true;
	    		}
	    	} else if (args.length >= 2) {
	    		if (args[0].equalsIgnoreCase("show")) {
	    			if (commandPlayer.hasPermission(new Permissions().uReviewShow)) {
	    				// Resolves the name through the server's known players, so the reviewer
	    				// need not be online.
	    				OfflinePlayer reviewer = commandPlayer.getServer().getOfflinePlayer(args[1]);
	    				// Looks up the path with the raw argument; the reads below use the name the
	    				// server knows for that player, whether he is online or not.
	    				if (reviewsConfig.contains("reviews." + args[1])) {
	    					if (reviewsConfig.contains("reviews." + reviewer.getName() + ".rating")) {
	    						commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowReviewerWithRating").replace("%user%", reviewer.getName()).replace("%review%", reviewsConfig.getString("reviews." + reviewer.getName() + ".review")).replace("%rate%", Integer.toString(reviewsConfig.getInt("reviews." + reviewer.getName() + ".rating"))).replace("%maxRate%", getConfig().getString("general.max-rating"))));
	    					} else {
	    						commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowReviewerWithoutRating").replace("%user%", reviewer.getName()).replace("%review%", reviewsConfig.getString("reviews." + reviewer.getName() + ".review"))));
	    					}
	    				} else {
	    					// The reply echoes the name exactly as it was typed.
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowNoSuchReviewer").replace("%user%", args[1])));
	    				}
	    			} else {
	    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
	    			}
	    		} else if (args[0].equalsIgnoreCase("rate")) {
	    			// Rating takes exactly one value; a longer argument list gets the
	    			// tooManyArguments message.
	    			if (args.length == 2) {
		    			if (commandPlayer.hasPermission(new Permissions().uReviewRate)) {
		    				// A player must have written a review before rating, because the
		    				// rating is stored inside that review's entry.
		    				if (reviewsConfig.contains("reviews." + commandPlayer.getName())) {
		    					// isNumeric accepts only what Integer.parseInt below takes, so
		    					// "3.5" or "1e2" count as not numeric.
		    					if (isNumeric(args[1])) {
		    						// Both bounds are inclusive: with min 1 and max 5, "5" is
		    						// accepted while "0" and "6" get rateUnsuccessfull.
		    						if (Integer.parseInt(args[1]) >= this.getConfig().getInt("general.min-rating") && Integer.parseInt(args[1]) <= this.getConfig().getInt("general.max-rating")) {
				    					int intRating = Integer.parseInt(args[1]);
				    					// The value is echoed as typed: "+3" passes parseInt and
				    					// is stored as 3 but is shown as "+3".
				    					CharSequence rating = args[1];
				    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.rateSuccess").replace("%server%", getConfig().getString("server-info.server-name")).replace("%rate%", rating)).replace("%maxRate%", getConfig().getString("general.max-rating")));
				    					Player[] allPlayers = server.getOnlinePlayers();
				    					for (Player player : allPlayers) {
				    						// Every online player whose name differs from the
				    						// sender's receives the globalMessageAfterRate
				    						// broadcast.
				    						if (player.getName() != commandPlayer.getName()) {
				    							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.globalMessageAfterRate").replace("%user%", commandPlayer.getName()).replace("%rate%", rating).replace("%maxRate%", getConfig().getString("general.max-rating"))));
				    						}
				    					}
				    					// Overwrites any earlier rating, and the file is saved
				    					// immediately so the rating persists.
				    					reviewsConfig.set("reviews." + commandPlayer.getName() + ".rating", intRating);
				    					saveYamls();
				    					// When enabled, every online player hears the level-up
				    					// sound at their own position, at volume 1 and pitch 0.
				    					if (getConfig().getBoolean("sounds.enabled.onRate")) {
				    						Player[] onlinePlayers = server.getOnlinePlayers();
				    						for (Player onlinePlayer : onlinePlayers) {
				    							onlinePlayer.playSound(onlinePlayer.getLocation(),Sound.LEVEL_UP, 1, 0);
				    						}
				    					}
				    					if (getConfig().getBoolean("fireworks.enabled.onRate")) {
				    						launchFirework(commandPlayer.getPlayer());
				    					}
				    					return true;
				    				} else {
					    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfull").replace("%minRate%", getConfig().getString("general.min-rating")).replace("%maxRate%", getConfig().getString("general.max-rating"))));
				    				}
		    					} else {
		    						commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfullArgumentNotNumeric")));
		    					}
		    				} else {
		    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfullNeedReview").replace("%server%", getConfig().getString("server-info.server-name"))));
		    				}
		    			} else {
		    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
		    			}
	    			} else if (args.length > 2) {
	    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.tooManyArguments")));
	    			}
	    		} else if(args[0].equalsIgnoreCase("create")) {
	    			if (commandPlayer.hasPermission(new Permissions().uReviewReviewCreate)) {
	    				// Create works only once per player; a second attempt shows
	    				// reviewAlreadyReviewed with the stored text.
	    				if (!reviewsConfig.contains("reviews." + commandPlayer.getName())) {
	    					// Builds the text from args: for ["create","Great","server"] the first
	    					// word is blanked, the second is appended without a space and later
	    					// ones with a leading space, giving "Great server".
	    					for (String review : args) {
	        					reviewLoop++;
		    					if (reviewLoop == 1) {
		    						review = "";
		    						this.fullReview = this.fullReview + review;
		    					} else if (reviewLoop == 2) {
		    						this.fullReview = this.fullReview + review;
		    					} else {
		    						this.fullReview = this.fullReview + " " + review;
		    					}
		    				}
	        				reviewLoop = 0;
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewSuccess").replace("%server%", getConfig().getString("server-info.server-name"))));
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShow").replace("%review%", this.fullReview)));
	    					// The player's section is created first, then the review text is
	    					// stored under it.
	    					reviewsConfig.createSection("reviews." + commandPlayer.getName());
	    					reviewsConfig.set("reviews." + commandPlayer.getName() + ".review", this.fullReview);
	    					saveYamls();
	    					Player[] allPlayers = server.getOnlinePlayers();
	    					for (Player player : allPlayers) {
	    						if (player.getName() != commandPlayer.getName()) {
	    							player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.globalMessageAfterReview").replace("%user%", commandPlayer.getName())));
	    						}
	    					}
	    					// Cleared only after the broadcasts, because reviewShow above still
	    					// needs the text.
	    					fullReview = "";
	    					if (getConfig().getBoolean("sounds.enabled.onReview")) {
			    				Player[] onlinePlayers = server.getOnlinePlayers();
			    				for (Player onlinePlayer : onlinePlayers) {
			    					onlinePlayer.playSound(onlinePlayer.getLocation(),Sound.LEVEL_UP, 1, 0);
	    						}
			    			}
	    					if (getConfig().getBoolean("fireworks.enabled.onReview")) {
	    						launchFirework(commandPlayer.getPlayer());
	    					}
	    					// Rewards depend on the flag set in onEnable, and each reward kind is
	    					// switched on separately in config.yml.
	    					if (vaultInstalled) {
	    						if (getConfig().getBoolean("rewards.enabled.money")) {
	    							// Deposits the configured whole-number amount to the player's
	    							// account by name.
	    							EconomyResponse r = economy.depositPlayer(commandPlayer.getName(), this.getConfig().getInt("rewards.money.amount"));
	    				            if(r.transactionSuccess()) {
	    				            	// Both the deposited amount and the new balance are
	    				            	// formatted by the economy provider.
	    				            	commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewMoneyRewardSuccess")).replace("%reward%", economy.format(r.amount)).replace("%totalMoney%", economy.format(r.balance)));
	    				            } else {
	    				            	commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewMoneyRewardUnsuccessfully")).replace("%errorMessage%", r.errorMessage));
	    				            	// Failed deposits are recorded in errors.yml under the
	    				            	// player's name, and the files are saved at once.
	    				            	errorsConfig.createSection(commandPlayer.getName());
	    				            	// Stores the provider's error text under the player's
	    				            	// name, and the save below writes it to errors.yml at
	    				            	// once.
	    				            	errorsConfig.set(commandPlayer.getName() + ".MoneyRewardOnReviewCreationError", r.errorMessage);
	    				            	saveYamls();
	    				            }
	        					}
	    						if (getConfig().getBoolean("rewards.enabled.items")) {
	        						// Each key under rewards.items is one reward, with id, amount
	        						// and an optional name.
	        						Set<String> allItems = this.getConfig().getConfigurationSection("rewards.items").getKeys(false);
	        						for (String item : allItems) {
	        							// Builds the stack from a numeric material id and the
	        							// configured amount.
	        							ItemStack itemReward = new ItemStack(Material.getMaterial(this.getConfig().getInt("rewards.items." + item + ".id")), this.getConfig().getInt("rewards.items." + item + ".amount"));
	        							// With a custom name, the display name is set on the item
	        							// and used in the message; otherwise the material's enum
	        							// name is shown.
	        							if (this.getConfig().getBoolean("rewards.items." + item + ".name.enabled")) {
	        								ItemMeta itemRewardMeta = itemReward.getItemMeta();
	        								itemRewardMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("rewards.items." + item + ".name.name")));
	        								itemReward.setItemMeta(itemRewardMeta);
	        								commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewItemRewardSuccess")).replace("%itemAmount%", Integer.toString(this.getConfig().getInt("rewards.items." + item + ".amount"))).replace("%itemName%", itemReward.getItemMeta().getDisplayName()));
	        							} else {
	        								commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewItemRewardSuccess")).replace("%itemAmount%", Integer.toString(this.getConfig().getInt("rewards.items." + item + ".amount"))).replace("%itemName%", itemReward.getType().name()));
	        							}
	        		    				// The message above is sent before the stack is put into
	        		    				// the inventory.
	        		    				commandPlayer.getInventory().addItem(itemReward);
	        		    			}
	        					}
	        					if (getConfig().getBoolean("rewards.enabled.commands")) {
	        						Set<String> allCommands = this.getConfig().getConfigurationSection("rewards.commands").getKeys(false);
	        						for (String command : allCommands) {
	        							// Each configured command has %player% replaced and is run
	        							// as the player, so the player's own permissions apply to
	        							// it.
	        							String commandToPerform = this.getConfig().getString("rewards.commands." + command).replace("%player%", commandPlayer.getName());
	        							commandPlayer.performCommand(commandToPerform);
	        						}
	        						return true;
	        					}
	    					}
	    					return true;
	    				} else {
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewAlreadyReviewed").replace("%review%", reviewsConfig.getString("reviews." + commandPlayer.getName() + ".review"))));
	    				}
	    			} else {
	    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
	    			}
	    		} else if(args[0].equalsIgnoreCase("edit")) {
	    			if (commandPlayer.hasPermission(new Permissions().uReviewReviewEdit)) {
	    				if (reviewsConfig.contains("reviews." + commandPlayer.getName())) {
	    					// Assembles the new text in the same way as create, using the same
	    					// shared fields.
	    					for (String review : args) {
	        					reviewLoop++;
		    					if (reviewLoop == 1) {
		    						review = "";
		    						this.fullReview = this.fullReview + review;
		    					} else if (reviewLoop == 2) {
		    						this.fullReview = this.fullReview + review;
		    					} else {
		    						this.fullReview = this.fullReview + " " + review;
		    					}
		    				}
	        				reviewLoop = 0;
	    					// %or receives the old review because the stored text is read here
	    					// before the new text replaces it below.
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewEditSuccess").replace("%or", reviewsConfig.getString("reviews." + commandPlayer.getName() + ".review")).replace("%nr", this.fullReview)));
	    					reviewsConfig.set("reviews." + commandPlayer.getName() + ".review", this.fullReview);
	    					saveYamls();
	    					// Reset so that the next create or edit does not append to this text.
	    					this.fullReview = "";
	    					return true;
	    				} else {
	    					commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewEditUnsuccessful")));
	    				}
	    			} else {
	    				commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
	    			}
	    		} else {
	    			commandPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + getConfig().getString("customMessages.wrongCommand")));
	    		}
	    	}
	    }
    	return true;
    }
    /**
     * Spawns a firework at the player's location. In random mode it picks the type, the colours,
     * flicker, trail and power; otherwise the type and colours come from config.yml.
     */
    public void launchFirework(Player player) {
		Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
		FireworkMeta fireworkMeta = firework.getFireworkMeta();
		if (getConfig().getBoolean("fireworks.options.random")) {
			Random random = new Random();
			// nextInt(5) gives 0 to 4, so the value is 1 to 5 and the switch always sets a type.
			int randomFireworkType = random.nextInt(5) + 1;
			FireworkEffect.Type fireworkType = null;
			switch (randomFireworkType) {
				case 1:
					fireworkType = FireworkEffect.Type.BALL;
					break;
				case 2:
					fireworkType = FireworkEffect.Type.BALL_LARGE;
					break;
				case 3:
					fireworkType = FireworkEffect.Type.BURST;
					break;
				case 4:
					fireworkType = FireworkEffect.Type.CREEPER;
					break;
				case 5:
					fireworkType = FireworkEffect.Type.STAR;
					break;
			}
			// nextInt(17)+1 gives 1 to 17, matching the cases in getColor.
			int intColorOne = random.nextInt(17) + 1;
			int intColorTwo = random.nextInt(17) + 1;
			int intColorThree = random.nextInt(17) + 1;
			Color colorOne = getColor(intColorOne);
			Color colorTwo = getColor(intColorTwo);
			Color colorThree = getColor(intColorThree);
			// The first colour is the burst colour and the other two are fade colours; flicker and
			// trail are chosen at random.
			FireworkEffect fireworkEffect = FireworkEffect.builder().flicker(random.nextBoolean()).withColor(colorOne).withFade(colorTwo).withFade(colorThree).with(fireworkType).trail(random.nextBoolean()).build();
			fireworkMeta.addEffect(fireworkEffect);
			// The power is 1 or 2.
			int fireworkPower = random.nextInt(2) + 1;
			fireworkMeta.setPower(fireworkPower);
			firework.setFireworkMeta(fireworkMeta);
		} else {
			// Even in configured mode, flicker, trail and power are still chosen at random.
			Random random = new Random();
			int intColorOne = getConfig().getInt("fireworks.options.color_1");
			int intColorTwo = getConfig().getInt("fireworks.options.color_2");
			int intColorThree = getConfig().getInt("fireworks.options.color_3");
			int intFireworkType = getConfig().getInt("fireworks.options.type");
			// Every value must be in range: for example, color_1 set to 18 adds no effect and
			// leaves the firework's meta unchanged.
			if (1 <= intColorOne && intColorOne <= 17 && 1 <= intColorTwo && intColorTwo <= 17 && 1 <= intColorThree && intColorThree <= 17 && 1 <= intFireworkType && intFireworkType <= 5) {
				Color colorOne = getColor(intColorOne);
				Color colorTwo = getColor(intColorTwo);
				Color colorThree = getColor(intColorThree);
				FireworkEffect.Type fireworkType = null;
				switch (intFireworkType) {
					case 1:
						fireworkType = FireworkEffect.Type.BALL;
						break;
					case 2:
						fireworkType = FireworkEffect.Type.BALL_LARGE;
						break;
					case 3:
						fireworkType = FireworkEffect.Type.BURST;
						break;
					case 4:
						fireworkType = FireworkEffect.Type.CREEPER;
						break;
					case 5:
						fireworkType = FireworkEffect.Type.STAR;
						break;
				}
				FireworkEffect fireworkEffect = FireworkEffect.builder().flicker(random.nextBoolean()).withColor(colorOne).withFade(colorTwo).withFade(colorThree).with(fireworkType).trail(random.nextBoolean()).build();
				fireworkMeta.addEffect(fireworkEffect);
				int fireworkPower = random.nextInt(2) + 1;
				fireworkMeta.setPower(fireworkPower);
				firework.setFireworkMeta(fireworkMeta);
			}
		}
    }
    /**
     * Maps 1 to 17 onto Bukkit's named colours in alphabetical order; any other index returns
     * AQUA, the same as 1.
     */
    public Color getColor(int colorIndex) {
    	switch (colorIndex) {
			case 1:
				return Color.AQUA;
			case 2:
				return Color.BLACK;
			case 3:
				return Color.BLUE;
			case 4:
				return Color.FUCHSIA;
			case 5:
				return Color.GRAY;
			case 6:
				return Color.GREEN;
			case 7:
				return Color.LIME;
			case 8:
				return Color.MAROON;
			case 9:
				return Color.NAVY;
			case 10:
				return Color.OLIVE;
			case 11:
				return Color.ORANGE;
			case 12:
				return Color.PURPLE;
			case 13:
				return Color.RED;
			case 14:
				return Color.SILVER;
			case 15:
				return Color.TEAL;
			case 16:
				return Color.WHITE;
			case 17:
				return Color.YELLOW;
    	}
    	return Color.AQUA;
    }
    /**
     * True for any string Integer.parseInt accepts: whole numbers only, so the rating parse cannot
     * throw.
     */
    public static boolean isNumeric(String str) {  
    	try {  
    		Integer.parseInt(str);  
    	} catch(NumberFormatException nfe) {  
    		return false;  
    	}  
    	return true;  
    }
    
    /**
     * Both files are written on every call, even when only one changed; if the first save throws,
     * the second is skipped.
     */
    public void saveYamls() {
		try {
			reviewsConfig.save(reviewsFile);
			errorsConfig.save(errorsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any failure, including a missing file or invalid YAML, is printed and disables the plugin,
	 * so the configuration it leaves empty is never saved over the file and its reviews.
	 */
	public void loadYamls() {
		// The files are loaded in order, so if reviews.yml fails, errors.yml is not loaded either.
		try {
			reviewsConfig.load(reviewsFile);
			errorsConfig.load(errorsFile);
		} catch (Exception e) {
			e.printStackTrace();
			getServer().getConsoleSender().sendMessage(getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Disabling! reviews.yml or errors.yml cannot be read!");
			// After this, isEnabled returns false, and onEnable checks that to stop its remaining
			// setup.
			getServer().getPluginManager().disablePlugin(this);
		}
	}
}
