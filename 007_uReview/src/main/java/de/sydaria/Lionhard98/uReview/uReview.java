/*
 * Runs a Bukkit plugin that lets each player write one review of the server and give it one
 * rating, and lets others list, show, edit or delete reviews, all through one command. Reviews
 * live in reviews.yml under reviews.<player name> with a review text and an optional rating.
 * Failed money rewards are logged in errors.yml. Both files are copied from the jar when missing,
 * loaded into two FileConfiguration fields, and written back by saveYamls after each change.
 * onEnable must set the file fields before firstRun and loadYamls use them, and it disables the
 * plugin when loading fails or no Vault Economy provider is registered. Player texts come from
 * config.yml message keys with placeholders such as %user% and %rate% filled in.
 */
package de.sydaria.Lionhard98.uReview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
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
import org.bukkit.configuration.ConfigurationSection;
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

public final class uReview extends JavaPlugin
{
   public static uReview plugin;
   /**
    * Set to true only at the end of onEnable, once an Economy provider is found; every reward in
    * the create branch of onCommand is given only while this is true.
    */
   public static boolean vaultInstalled = false;
   /**
    * Filled by setupEconomy from the server's services manager and used for deposits and for
    * formatting amounts in reward messages.
    */
   public static Economy economy = null;

   File configFile;
   
   /**
    * Points to reviews.yml in the plugin's data folder; onEnable assigns it before firstRun,
    * loadYamls or saveYamls touch it.
    */
   File reviewsFile;
   
   File errorsFile;
   
   FileConfiguration config;
   
   /**
    * Holds one section per reviewer under "reviews", keyed by player name, with a "review" string
    * and, once the player has rated, an int "rating".
    */
   FileConfiguration reviewsConfig;
   
   /**
    * Holds one section per player name with a MoneyRewardOnReviewCreationError entry giving the
    * error message of a failed deposit.
    */
   FileConfiguration errorsConfig;
   
   /**
    * Word counter shared by the create and edit branches while they join the command arguments
    * into a review; it is set back to 0 right after each join.
    */
   public int reviewLoop = 0;
   
   /**
    * Review text being built from the arguments; create and edit clear it to "" after use so the
    * next command starts from an empty string.
    */
   public String fullReview = "";
   
   /**
    * Looks up the registered Economy service and stores its provider in the static field; returns
    * false when no provider is registered, which onEnable treats as a reason to disable the
    * plugin.
    */
   private boolean setupEconomy() {
       RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
       if (economyProvider != null) {
           economy = economyProvider.getProvider();
       }

       return (economy != null);
   }
   
   /**
    * Reads general.chat-prefix from config.yml and turns '&' color codes into chat colors, so a
    * prefix such as "&b[uReview]" is shown in aqua.
    */
   public String getPluginPrefix(){
       String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("general.chat-prefix"));
       return prefix;
   }
   
   /**
    * Re-reads reviews.yml and errors.yml from disk; called by the reload subcommand after firstRun
    * has recreated any missing file.
    */
   public void reloadConfigs() {
       // When a file is absent, the field is pointed at the data folder path again and the bundled
       // resource of the same name is attached as defaults to the current config object.
       if (!this.reviewsFile.exists()) {
           this.reviewsFile = new File(getDataFolder(), "reviews.yml");
           InputStream defReviewsConfig = getResource("reviews.yml");
           if (defReviewsConfig != null) {
               YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defReviewsConfig);
               this.reviewsConfig.setDefaults(defConfig);
           }
       }
       if(!this.errorsFile.exists()){
           this.errorsFile = new File(getDataFolder(), "errors.yml");
           InputStream defErrorsConfig = getResource("errors.yml");
           if (defErrorsConfig != null) {
               YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defErrorsConfig);
               this.errorsConfig.setDefaults(defConfig);
           }
       }
       // Loading from the file replaces the config objects used until now. A file that cannot be
       // read disables the plugin in loadYamls, so it is not saved over.
       this.reviewsConfig = new YamlConfiguration();
       this.errorsConfig = new YamlConfiguration();
       loadYamls();

   }
   @Override
    public void onEnable()
    {
       // Both file fields must be set first, because firstRun, loadYamls and saveYamls all read
       // them.
       this.reviewsFile = new File(this.getDataFolder(), "reviews.yml");
       this.errorsFile = new File(this.getDataFolder(), "errors.yml");
       
       PluginDescriptionFile pluginYml = this.getDescription();
       
        try
        {
            // Copies the bundled reviews.yml and errors.yml into the data folder when they are
            // missing; any failure is only printed, and loading goes on.
            firstRun();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
       this.reviewsConfig = new YamlConfiguration();
       this.errorsConfig = new YamlConfiguration();
		// Loading into fresh config objects; on failure loadYamls disables the plugin, so the
		// isEnabled check below stops the rest of the startup.
		loadYamls();
        if (!isEnabled()) {
            return;
        }

       
        // Writes the bundled config.yml into the data folder only if none is there yet.
        saveDefaultConfig();
        
        final PluginManager pm = this.getServer().getPluginManager();
        Server server = this.getServer();
        ConsoleCommandSender console = server.getConsoleSender();
        console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been enabled!");
        console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "For more plugins by ExampleDev please visit " + pluginYml.getWebsite() + ". Thank you!");
        setupEconomy();
        // A missing Economy provider disables the whole plugin rather than only the rewards.
        if (!setupEconomy() ) {
            console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Disabling! No supported economy plugin found!");
            pm.disablePlugin(this);
            vaultInstalled = false;
            return;
        }
        console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Vault has been detected!");
        vaultInstalled = true;
    }
    @Override
    public void onDisable()
    {
        PluginDescriptionFile pluginYml = this.getDescription();
        Server server = this.getServer();
        ConsoleCommandSender console = server.getConsoleSender();
        console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been disabled!");
        console.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "See you next time!");
        
    }
    /**
     * Runs at startup and on reload; each file is copied only when it does not exist, so edited
     * files are never replaced.
     */
    private void firstRun() throws Exception
    {
        if (!this.reviewsFile.exists())
        {
            // Creates the data folder and any missing parents, so the copy below has a directory
            // to write into.
            this.reviewsFile.getParentFile().mkdirs();
            copy(getResource("reviews.yml"), this.reviewsFile);
        }
        if (!this.errorsFile.exists())
        {
            this.errorsFile.getParentFile().mkdirs();
            copy(getResource("errors.yml"), this.errorsFile);
        }
    }
    /**
     * Streams the resource into the file in 1024-byte chunks until read reports no more bytes (it
     * returns -1 at the end); errors are printed and not passed on.
     */
    private void copy(InputStream in, File file)
    {
        try
        {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Handles every uReview subcommand for the sending player, choosing the branch by argument
     * count and then by args[0] compared without case.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label,
            String[] args)
    {
         
        PluginDescriptionFile pluginYml = this.getDescription();
        // Every subcommand works for the player who sends it, so the console is turned away.
        if (!(sender instanceof Player)) {
            sender.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Only players can use this command!");
            return true;
        }
        Player p = (Player) sender;
        Server server = this.getServer();
  
        // The label is the alias the player typed, so "/ur", "/urev" and "/uReview" all reach the
        // same branches; any other label falls through to return true.
        if(label.equalsIgnoreCase("uReview") || label.equalsIgnoreCase("ur") || label.equalsIgnoreCase("urev")){
            // With no arguments the plugin's name, version, authors and website are shown, and a
            // player without the permission gets no reply at all.
            if(args.length == 0){
                if ((p.hasPermission(new Permissions().uReviewuReview))) {
                    p.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Name: " + ChatColor.AQUA + pluginYml.getName());
                    p.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Version: " + ChatColor.AQUA + pluginYml.getVersion());
                    p.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Author: " + ChatColor.AQUA + pluginYml.getAuthors());
                    p.sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Website: " + ChatColor.AQUA + pluginYml.getWebsite());
                   }
            }
            // With exactly one argument the subcommands only print information or usage texts,
            // except list and reload, which act.
            if(args.length == 1){
                if(args[0].equalsIgnoreCase("list")){
                    if(p.hasPermission(new Permissions().uReviewList)){
                        String user, currentReview;
                        // getKeys(false) returns only the direct children of "reviews", which are
                        // the reviewer names, not their review and rating entries.
                        Set<String> allReviewers = reviewsConfig.getConfigurationSection( "reviews" ).getKeys( false );
                        if(!allReviewers.isEmpty())
                        {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListHeading")));
                            for(Iterator<String> i = allReviewers.iterator(); i.hasNext(); ) {
                                user = i.next();
                                currentReview = reviewsConfig.getString("reviews." + user+ ".review");
                                // Reviews without a rating use a separate message key, so the
                                // rating placeholders never appear for them.
                                if(reviewsConfig.contains("reviews." + user+ ".rating")) {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListWithRating").replace("%user%", user).replace("%review%", currentReview).replace("%rate%", Integer.toString(reviewsConfig.getInt("reviews." + user+ ".rating"))).replace("%maxRate%", getConfig().getString("general.max-rating"))));
                                } else {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListWithoutRating").replace("%user%", user).replace("%review%", currentReview)));
                                }
                            }
                        }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewListNoReviewers")));
                        }
                    }else{
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
                    }
                }else if(args[0].equalsIgnoreCase("reload")){
                    // Operators pass even without the reload or admin permission; players lacking
                    // all three get no reply.
                    if(p.isOp() || (p.hasPermission(new Permissions().uReviewReload)) || (p.hasPermission(new Permissions().uReviewAdmin))){
                        try
                        {
                            firstRun();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        reloadConfig();
                        this.reloadConfigs();
                        // loadYamls inside reloadConfigs disables the plugin when a file cannot be
                        // read, and then no success message is sent.
                        if (!isEnabled()) {
                            return true;
                        }
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reload")).replace("%plugin%", pluginYml.getName() + " v" + pluginYml.getVersion()));
                    }
                }else if(args[0].equalsIgnoreCase("rate")){
                    // Sends up to ten usage lines from rateCommandUsageM1 to rateCommandUsageM10,
                    // skipping any key that is not in config.yml, so the usage text can be
                    // shortened by removing keys.
                    for(int msgNo = 1; msgNo <= 10; msgNo++){
                        String msg = getConfig().getString("customMessages.rateCommandUsageM" + Integer.toString(msgNo));
                        if(msg != null){
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + msg).replace("%minRate%", Integer.toString(getConfig().getInt("general.min-rating"))).replace("%maxRate%", Integer.toString(getConfig().getInt("general.max-rating"))));
                        }
                    }
                }else if(args[0].equalsIgnoreCase("create")){
                    // The create, edit, show and delete branches with one argument only explain
                    // the full syntax, and do so without the chat prefix.
                    if(p.hasPermission(new Permissions().uReviewCreate)){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("customMessages.createInformation")));
                    }

                }else if(args[0].equalsIgnoreCase("edit")){
                    if(p.hasPermission(new Permissions().uReviewEdit)){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("customMessages.editInformation")));
                    }

                }else if(args[0].equalsIgnoreCase("show")){
                    if(p.hasPermission(new Permissions().uReviewShow)){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("customMessages.showInformation")));
                    }

                }else if(args[0].equalsIgnoreCase("delete")){
                    if(p.hasPermission(new Permissions().uReviewDelete)){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("customMessages.deleteInformation")));
                    }
                }else{
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getPluginPrefix() + ": " + getConfig().getString("customMessages.wrongCommand")));
                }
            }else if(args.length >= 2){
                if(args[0].equalsIgnoreCase("show")){
                    if((p.hasPermission(new Permissions().uReviewShow))){
                        // The offline player's name is used as the key, so the lookup matches how
                        // create stores reviews under player names; the not-found message echoes
                        // what was typed.
                        OfflinePlayer reviewer = server.getOfflinePlayer(args[1]);
                        if(reviewsConfig.contains("reviews." + reviewer.getName())){
                            if(reviewsConfig.contains("reviews." + reviewer.getName() + ".rating")){
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowReviewerWithRating").replace("%user%", reviewer.getName()).replace("%review%", reviewsConfig.getString("reviews." + reviewer.getName() + ".review")).replace("%rate%", Integer.toString(reviewsConfig.getInt("reviews." + reviewer.getName() + ".rating"))).replace("%maxRate%", getConfig().getString("general.max-rating"))));
                            }else{
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowReviewerWithoutRating").replace("%user%", reviewer.getName()).replace("%review%", reviewsConfig.getString("reviews." + reviewer.getName() + ".review"))));
                            }
                        }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShowNoSuchReviewer").replace("%user%", args[1])));
                        }
                    }else{
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
                    }
                }else if(args[0].equalsIgnoreCase("rate")){

                    // Exactly two arguments are required; more arguments get the tooManyArguments
                    // message, so "/ur rate 4 5" is refused.
                    if(args.length == 2){
                        if(p.hasPermission(new Permissions().uReviewRate)){
                            // Rating needs an existing review by this player, and each player can
                            // rate only once; the else branches below answer, from the inside out,
                            // out of range, not numeric, no review, and no permission.
                            if(reviewsConfig.contains("reviews." + p.getName())){
                                if(isNumeric(args[1])){
                                    // Both bounds are inclusive: with min-rating 1 and max-rating
                                    // 5, "/ur rate 5" is accepted and "/ur rate 6" gets
                                    // rateUnsuccessfull.
                                    if(Integer.parseInt(args[1]) >= getConfig().getInt("general.min-rating") && Integer.parseInt(args[1]) <= getConfig().getInt("general.max-rating")){
                                        if(!reviewsConfig.contains("reviews." + p.getName() + ".rating")){
                                        int intRating = Integer.parseInt(args[1]);
                                        // The raw argument text is used in messages, while
                                        // intRating is what gets stored, so "/ur rate 04" shows
                                        // "04" but stores 4.
                                        CharSequence rating = args[1];
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.rateSuccess").replace("%server%", getConfig().getString("server-info.server-name")).replace("%rate%", rating)).replace("%maxRate%", getConfig().getString("general.max-rating")));
                                        Player[] allPlayers = server.getOnlinePlayers();
                                        for (Player player : allPlayers) {
                                            if(player.getName() != p.getName()){
                                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.globalMessageAfterRate").replace("%user%", p.getName()).replace("%rate%", rating).replace("%maxRate%", getConfig().getString("general.max-rating"))));
                                            }
                                        }
                                        // The rating is stored as an int under the player's review
                                        // section, which must already exist because of the check
                                        // above.
                                        reviewsConfig.set("reviews." + p.getName() + ".rating", intRating);
										saveYamls();
                                        if(getConfig().getBoolean("sounds.enabled.onRate")){
                                            Player[] onlinePlayers = server.getOnlinePlayers();
                                            for (Player onlinePlayer : onlinePlayers)
                                            {
                                            	// Every online player, the rater included, hears the
                                            	// sound at their own location, with volume 1 and
                                            	// pitch 0.
                                            	onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.LEVEL_UP, 1, 0);
                                            }
                                        }
                                        if(getConfig().getBoolean("fireworks.enabled.onRate")){
                                            this.launchFirework(p.getPlayer());
                                        }
                                    }else{
                                        // A second rating attempt only reports the stored value;
                                        // the rating is never changed by this command.
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.rateAlreadyRated").replace("%rate%", Integer.toString(reviewsConfig.getInt("reviews." + p.getName() + ".rating")))));
                                    }
                                }else{
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfull").replace("%minRate%", getConfig().getString("general.min-rating")).replace("%maxRate%", getConfig().getString("general.max-rating"))));
                                }

                            }else{
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfullArgumentNotNumeric")));
                            }
                            }else{
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.rateUnsuccessfullNeedReview").replace("%server%", getConfig().getString("server-info.server-name"))));
                            }
                        }else{
                          p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
                        }
                    }else if(args.length > 2){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.tooManyArguments")));
                    }
                }else if(args[0].equalsIgnoreCase("create")){
                    if(p.hasPermission(new Permissions().uReviewCreate)){
                        // Only a player without a review may create one; otherwise the existing
                        // text is shown through reviewAlreadyReviewed.
                        if(!reviewsConfig.contains("reviews." + p.getName())){
                            // Joins the arguments into one text: the first word is the subcommand
                            // and is dropped, the second is appended without a space, and each
                            // later one with a leading space, so ["create", "Great", "server"]
                            // gives "Great server".
                            for(String reviewWord : args){
                                reviewLoop++;
                                if(reviewLoop == 1){
                                    reviewWord = "";
                                    this.fullReview += reviewWord; 
                                }else if(reviewLoop == 2){
                                    this.fullReview += reviewWord;
                                }else{
                                    this.fullReview += " " + reviewWord;
                                }
                            }
                            // Resetting the counter is needed because the field outlives the
                            // command; without it the next review would keep adding spaces in
                            // front of its first word.
                            reviewLoop = 0;
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewSuccess").replace("%server%", getConfig().getString("server-info.server-name"))));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewShow").replace("%review%", this.fullReview)));
                            
                            // The section is created before the review is set and saved, so later
                            // checks for reviews.<name> find the player.
                            reviewsConfig.createSection("reviews." + p.getName());
                            reviewsConfig.set("reviews." + p.getName() + ".review", this.fullReview);
							saveYamls();
                            Player[] allPlayers = server.getOnlinePlayers();
                            for (Player player : allPlayers) {
                                if(player.getName() != p.getName()){
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.globalMessageAfterReview").replace("%user%", p.getName())));
                                }
                            }
                            // Cleared only after the text has been saved and broadcast, so the
                            // next create or edit starts from an empty review.
                            this.fullReview = "";
                            if(getConfig().getBoolean("sounds.enabled.onReview")){
                                Player[] onlinePlayers = server.getOnlinePlayers();
                                for (Player onlinePlayer : onlinePlayers)
                                {
                                    onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.LEVEL_UP, 1, 0);
                                }
                            }
                            if(getConfig().getBoolean("fireworks.enabled.onReview")){
                                this.launchFirework(p.getPlayer());
                            }
                            // Money, item and command rewards are all given only when Vault was
                            // detected at startup, and each kind has its own switch under
                            // rewards.enabled.
                            if(vaultInstalled){
                                if(getConfig().getBoolean("rewards.enabled.money")){
                                    // Deposits the int from rewards.money.amount; on success the
                                    // message shows the formatted deposit and the player's new
                                    // balance from the response.
                                    EconomyResponse r = economy.depositPlayer(p.getName(), getConfig().getInt("rewards.money.amount"));
                                    if(r.transactionSuccess()) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewMoneyRewardSuccess")).replace("%reward%", economy.format(r.amount)).replace("%totalMoney%", economy.format(r.balance)));
                                    } else {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewMoneyRewardUnsuccessfully")).replace("%errorMessage%", r.errorMessage));
                                        // Failed deposits are recorded under the player's name in
                                        // errors.yml, and saveYamls writes both files at once.
                                        errorsConfig.createSection(p.getName());
                                        errorsConfig.set(p.getName() + ".MoneyRewardOnReviewCreationError", r.errorMessage);
                                        saveYamls();

                                    }
                                }
                                if(getConfig().getBoolean("rewards.enabled.items")){
                                    // Each key under rewards.items is one reward, read from its
                                    // id, amount, name.enabled and name.name entries.
                                    Set<String> allItems = getConfig().getConfigurationSection( "rewards.items" ).getKeys( false );
                                    for (String item : allItems)
                                    {
                                        // Builds the stack from the numeric item id and the
                                        // configured amount.
                                        ItemStack itemReward = new ItemStack(Material.getMaterial(getConfig().getInt("rewards.items." + item + ".id")), getConfig().getInt("rewards.items." + item + ".amount"));
                                        // With a custom name the message shows that colored
                                        // display name; otherwise it shows the material's enum
                                        // name, such as DIAMOND.
                                        if(getConfig().getBoolean("rewards.items." + item +".name.enabled")){
                                            ItemMeta itemRewardMeta = itemReward.getItemMeta();
											itemRewardMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("rewards.items." + item +".name.name")));
											itemReward.setItemMeta(itemRewardMeta);
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewItemRewardSuccess")).replace("%itemAmount%", Integer.toString(getConfig().getInt("rewards.items." + item + ".amount"))).replace("%itemName%", itemReward.getItemMeta().getDisplayName()));
                                        }else{
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewItemRewardSuccess")).replace("%itemAmount%", Integer.toString(getConfig().getInt("rewards.items." + item + ".amount"))).replace("%itemName%", itemReward.getType().name()));
                                        }
                                        p.getInventory().addItem(itemReward);
                                    }

                                }
                                if(getConfig().getBoolean("rewards.enabled.commands")){
                                    // Each value under rewards.commands is run as the reviewing
                                    // player after %player% is replaced with their name, so the
                                    // player's own permissions decide whether it runs.
                                    Set<String> allCommands = getConfig().getConfigurationSection( "rewards.commands" ).getKeys( false );
                                    for (String command : allCommands)
                                    {
                                        String commandToPerform = getConfig().getString("rewards.commands." + command).replace("%player%", p.getName());
                                        p.performCommand(commandToPerform);
                                    }
                                }
                            }
                        }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewAlreadyReviewed").replace("%review%", reviewsConfig.getString("reviews." + p.getName() + ".review"))));
                        }
                    }else{
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));

                    }
                }else if(args[0].equalsIgnoreCase("edit")){
                    if(p.hasPermission(new Permissions().uReviewEdit)){
                        // Edit needs an existing review; the joining of arguments works exactly as
                        // in create, so "/ur edit Much better" gives "Much better".
                        if(reviewsConfig.contains("reviews." + p.getName())){
                            for(String reviewWord : args){
                                reviewLoop++;
                                if(reviewLoop == 1){
                                    reviewWord = "";
                                    this.fullReview += reviewWord; 
                                }else if(reviewLoop == 2){
                                    this.fullReview += reviewWord;
                                }else{
                                    this.fullReview += " " + reviewWord;
                                }
                            }
                            reviewLoop = 0;
                            // The old text is read for %or before the set call below overwrites it, so this
                            // message can show both the old and the new review.
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewEditSuccess").replace("%or", reviewsConfig.getString("reviews." + p.getName() + ".review")).replace("%nr", this.fullReview)));
                            reviewsConfig.set("reviews." + p.getName() + ".review", this.fullReview);
							saveYamls();
                            this.fullReview = "";
                        }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewEditUnsuccessful")));
                        }
                    }else{
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));

                    }
                }else if((!args[0].equalsIgnoreCase("delete")) && (!args[0].equalsIgnoreCase("del"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.wrongCommand")));

                }else{
                    // Deleting can be switched off as a whole with commands.enabled.delete, and
                    // then even operators get disabledCommand.
                    if(getConfig().getBoolean("commands.enabled.delete")){
                        if(p.isOp() || (p.hasPermission(new Permissions().uReviewAdmin)) || (p.hasPermission(new Permissions().uReviewDelete))){
                            OfflinePlayer target = server.getOfflinePlayer(args[1]);
                            // The review is looked up under the offline player's name, as create
                            // stored it; the failure message shows the name as it was typed.
                            if(reviewsConfig.contains("reviews." + target.getName())){
                                ConfigurationSection c = reviewsConfig.getConfigurationSection("reviews");
                                // Setting the key to null removes the whole entry, review and
                                // rating together, so that player may create a new review
                                // afterwards.
                                c.set(target.getName(), null);
								saveYamls();
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewDeleteSuccess").replace("%player%", target.getName())));
                            }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.reviewDeleteUnsuccessfull").replace("%player%", args[1])));
                            }
                        }else{
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.dontHaveRequiredPermissions")));
                        }
                    }
                    else{
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getPluginPrefix() + ": " + getConfig().getString("customMessages.disabledCommand")));
                    }

                }
            }
        }
        // Every use is handled above, so the server shows no usage text.
        return true;
    }

    /**
     * Spawns a firework at the player's location with one effect and a power of 1 or 2, built
     * either from random values or from the fireworks.options entries in config.yml.
     */
    public void launchFirework(Player player){
        //Create Firework
        Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);

        //Get the FireworkMeta.
        FireworkMeta fireworkMeta = firework.getFireworkMeta();
        if(getConfig().getBoolean("fireworks.options.random")){
            Random random = new Random();
            // nextInt(5) + 1 gives 1 to 5; 1 falls to the default case and becomes BALL, so each
            // of the five types has the same chance.
            int randomFireworkType = random.nextInt(5) + 1;
            FireworkEffect.Type fireworkType = null;
            switch(randomFireworkType) {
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
                default:
                    fireworkType = FireworkEffect.Type.BALL;
                    break;
            }
            // Each color number is in 1 to 17, matching the 17 colors getColor can return.
            int intColorOne = random.nextInt(17) + 1;
            int intColorTwo = random.nextInt(17) + 1;
            int intColorThree = random.nextInt(17) + 1;
            Color colorOne = getColor(intColorOne);
            Color colorTwo = getColor(intColorTwo);
            Color colorThree = getColor(intColorThree);
            // One primary color and two fade colors; flicker and trail are random in both
            // branches.
            FireworkEffect fireworkEffect = FireworkEffect.builder().flicker(random.nextBoolean()).withColor(colorOne).withFade(colorTwo).withFade(colorThree).with(fireworkType).trail(random.nextBoolean()).build();
            fireworkMeta.addEffect(fireworkEffect);
            // nextInt(2) + 1 gives a power of 1 or 2.
            int fireworkPower = random.nextInt(2) + 1;
            fireworkMeta.setPower(fireworkPower);
            firework.setFireworkMeta(fireworkMeta);
        }else{
            Random random = new Random();
            int intColorOne = getConfig().getInt("fireworks.options.color_1");
            int intColorTwo = getConfig().getInt("fireworks.options.color_2");
            int intColorThree = getConfig().getInt("fireworks.options.color_3");
            int intFireworkType = getConfig().getInt("fireworks.options.type");
            // All three colors must be in 1 to 17 and the type in 1 to 5; if any value is outside,
            // the firework is still spawned but its meta is not changed.
            if((1 <= intColorOne) && (intColorOne  <= 17) && (1 <= intColorTwo) && (intColorTwo <= 17) && (1 <= intColorThree) && (intColorThree <= 17) && (1 <= intFireworkType) && (intFireworkType <= 5)){
                Color colorOne = getColor(intColorOne);
                Color colorTwo = getColor(intColorTwo);
                Color colorThree = getColor(intColorThree);
                FireworkEffect.Type fireworkType = null;
                switch(intFireworkType) {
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
                    default:
                        fireworkType = FireworkEffect.Type.BALL;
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
     * Maps 2 to 17 to sixteen named colors; 1 and every other value give AQUA, so a config value
     * of 1 chooses aqua.
     */
    public Color getColor(int c) {
        switch(c) {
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
            default:
                return Color.AQUA;
            }
    }
    /**
     * True only for strings Integer.parseInt accepts, so "abc", "4.5" and numbers beyond the int
     * range such as "3000000000" all give false.
     */
    public static boolean isNumeric(String str)  
    {  
        try  
        {  
            Integer.parseInt(str);
        }  
        catch(NumberFormatException nfe)  
        {  
            return false;  
        }  
        return true;  
    }

	/**
	 * Writes both files on every call, even when only one config changed; an IOException is
	 * printed and the data stays only in memory.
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
	   * If loading fails, the error is printed and the plugin disabled, so the configs it leaves
	   * empty are never saved over the files and their reviews.
	   */
	  public void loadYamls() {
	    try {
	      // Reviews are loaded first, so when reviews.yml fails, errors.yml is not loaded either.
	      reviewsConfig.load(reviewsFile);
	      errorsConfig.load(errorsFile);
	    } catch (Exception e) {
	      e.printStackTrace();
	      getServer().getConsoleSender().sendMessage(this.getPluginPrefix() + ": " + ChatColor.DARK_AQUA + "Disabling! reviews.yml or errors.yml cannot be read!");
	      getServer().getPluginManager().disablePlugin(this);
	    }
	  }

}
