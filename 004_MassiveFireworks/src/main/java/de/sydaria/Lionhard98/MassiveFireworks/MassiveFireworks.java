/*
 * Bukkit plugin that lets a player launch fireworks at their own location by command. onCommand
 * first rejects any sender that is not a player, then checks the label and permission and calls
 * shootFireworks with a count: one rocket for fw/firework, or a config default or the typed number
 * for massfw/massfirework. shootFireworks spawns each rocket and gives it one effect. The effect
 * is built from random picks or from config values, depending on fireworks.random. Every chat
 * message starts with the chat-prefix config value, and onEnable writes the default config before
 * anything reads it.
 */
package de.sydaria.Lionhard98.MassiveFireworks;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class MassiveFireworks extends JavaPlugin {
	
	public static MassiveFireworks plugin;
	
	
	@Override
    public void onEnable(){
        PluginDescriptionFile pluginYml = getDescription(); //Get information from plugin.yml file
    	Server server = getServer(); //Gets the server instance
    	ConsoleCommandSender console = server.getConsoleSender(); //Gets the console instance
        
        saveDefaultConfig(); //Saves the default config (only if it doesn't exist)
        // The prefix may contain '&' color codes, which translateAlternateColorCodes turns into
        // real chat colors along with the rest of the line.
        console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been successfully enabled!"));
    }
    
    @Override
    public void onDisable(){
    	PluginDescriptionFile pluginYml = getDescription(); //Get information from plugin.yml file
    	Server server = getServer(); //Gets the server instance
    	ConsoleCommandSender console = server.getConsoleSender(); //Gets the console instance
    	
    	console.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + pluginYml.getName() + " v" + pluginYml.getVersion() + " has been successfully disabled!"));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(!(sender instanceof Player)) //Fireworks need a place to start from, so only players can shoot them
        {
        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "Only players can perform this command!"));
        	return true;
        }
        Player s = (Player) sender;

        // Label is the alias the player typed, so both spellings of each command are checked here.
        // The two if blocks are independent, but a label can match at most one of them.
        if(label.equalsIgnoreCase("fw") || label.equalsIgnoreCase("firework")){
	        if(s.hasPermission("MassiveFireworks.fw"))
	        {
	    		// With any arguments, fw spawns nothing and sends no message. The false return
	    		// value then makes Bukkit show the usage text.
	    		if(args.length == 0)
	    		{
	    			shootFireworks(s.getLocation(), 1);
	    		}
	        }
	        else
	        {
	        	s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "You do not have" + " the required permissions to perform this command!"));
	        }
        }
        if(label.equalsIgnoreCase("massfw") || label.equalsIgnoreCase("massfirework"))
        {
        	if(s.hasPermission("MassiveFireworks.massfw"))
	        {
	    		if(args.length == 0)
	    		{
	    			// getInt returns 0 when the key is missing, so the loop in shootFireworks then
	    			// spawns no rockets.
	    			shootFireworks(s.getLocation(), getConfig().getInt("fireworks.mass.default-amount"));
	    		}
	    		else if(args.length == 1)
	    		{
	    			try
	                {
	                    // Any int is accepted, including zero or negatives. For example, "-3"
	                    // parses fine, the loop runs zero times, and the player gets no feedback.
	                    int amount = Integer.parseInt(args[0]);
	                    shootFireworks(s.getLocation(), amount);
	                }
	                catch(NumberFormatException e)
	                {
	                	s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "You must enter" + " a valid " + ChatColor.DARK_AQUA + "number" + ChatColor.AQUA + "!"));
	                }
	    		}
	        }
	        else
	        {
	        	s.sendMessage(ChatColor.translateAlternateColorCodes('&', getPluginPrefix() + ": " + ChatColor.AQUA + "You do not have" + " the required permissions to perform this command!"));
	        }
        }
        
        //Only a use with more arguments than the command takes gets the usage text
        return args.length == 0 || (args.length == 1 && (label.equalsIgnoreCase("massfw") || label.equalsIgnoreCase("massfirework")));
    }
    
    /**
     * Read from the loaded config on each call rather than stored in a field, so every message
     * uses whatever config is currently loaded.
     */
    public String getPluginPrefix()
    {
        String prefix = getConfig().getString("chat-prefix");
        return prefix;
    }
    
    public void shootFireworks(Location loc, int amount)
    {
    	// Amount is the rocket count, and a value of 0 or less skips the loop entirely.
    	for(int repeat = 0; repeat < amount; repeat++)
    	{
	    	// A new Random and a fresh config lookup are made for each rocket. That way each
	    	// rocket gets its own independent rolls.
	    	Random random = new Random(); //We'll need this for our random shapes, colors, etc.
	        boolean fwRandomize = getConfig().getBoolean("fireworks.random"); //Gets whether the fireworks should be randomized
	        // nextInt(5) yields 0..4, so power is 1..5. A roll of 2, for example, gives power 3.
	        // Both the random and custom branches use this random power.
	        int fwPower = random.nextInt(5) + 1; //Sets up the power of the firework
	        
	        Firework fw = loc.getWorld().spawn(loc, Firework.class); //We'll spawn a firework to work with
		    FireworkMeta fwMeta = fw.getFireworkMeta(); //Sets up fireworkMeta to work with fireworks and stuff
		    
		    if(fwRandomize) //If you are using random firework style
		    {
		        // nextInt(17)+1 yields 1..17, which matches exactly the seventeen cases of
		        // getRandomColor, so its default is never hit from here. The four picks are
		        // independent and may repeat, e.g. rolls 13, 13, 4, 16 give red, red, fuchsia,
		        // white.
		        Color fwColor = getRandomColor(random.nextInt(17) + 1); //Gets a random main color
		        Color fwFadeOne = getRandomColor(random.nextInt(17) + 1); //Gets a random 1st fading color
		        Color fwFadeTwo = getRandomColor(random.nextInt(17) + 1); //Gets a random 2nd fading color
		        Color fwFadeThree = getRandomColor(random.nextInt(17) + 1); //Gets a random 3rd fading color
	            
	            // The range 1..5 lines up with the five cases of getRandomType.
	            FireworkEffect.Type fwType = getRandomType(random.nextInt(5) + 1); //Gets random type
	            
	            FireworkEffect fwEffect = FireworkEffect.builder()
	            		.flicker(random.nextBoolean())
	            		.withColor(fwColor)
	            		.withFade(fwFadeOne)
	            		.withFade(fwFadeTwo)
	            		.withFade(fwFadeThree)
	            		.with(fwType)
	            		.trail(random.nextBoolean()).build(); //Creates the effect of the firework
	            
	            // Effect and power are set on the meta first, and only the setFireworkMeta call
	            // below applies them to the spawned rocket.
	            fwMeta.addEffect(fwEffect); //Adds/applies the stuff above to the firework
	            fwMeta.setPower(fwPower); //Sets the firework power
	            fw.setFireworkMeta(fwMeta); //Applies the changes to the firework object
		    }
		    else //If you are using custom firework style
		    {
		    	boolean flicker = getConfig().getBoolean("fireworks.custom.flicker");
		    	boolean trail = getConfig().getBoolean("fireworks.custom.trail");
		    	
		        // getColor upper-cases the name, so "navy" and "NAVY" both work. Any unrecognised
		        // name becomes AQUA.
		        Color fwColor = getColor(getConfig().getString("fireworks.custom.color"));
		        Color fwFadeOne = getColor(getConfig().getString("fireworks.custom.fades.1"));
		        Color fwFadeTwo = getColor(getConfig().getString("fireworks.custom.fades.2"));
		        Color fwFadeThree = getColor(getConfig().getString("fireworks.custom.fades.3"));
	            
	            // Unlike the colors, the shape string is passed straight to valueOf without
	            // upper-casing. It must exactly match a constant name such as BALL_LARGE, or
	            // valueOf throws IllegalArgumentException.
	            FireworkEffect.Type fwType = FireworkEffect.Type.valueOf(getConfig().getString("fireworks.custom.shape"));
	            
	            FireworkEffect fwEffect = FireworkEffect.builder()
	            		.flicker(flicker)
	            		.withColor(fwColor)
	            		.withFade(fwFadeOne)
	            		.withFade(fwFadeTwo)
	            		.withFade(fwFadeThree)
	            		.with(fwType)
	            		.trail(trail).build();
	            
	            fwMeta.addEffect(fwEffect);
	            fwMeta.setPower(fwPower);
	            fw.setFireworkMeta(fwMeta);
		    }
		}
    }
    
    /**
     * Case-insensitive lookup of the seventeen named colors. The default branch maps every other
     * string to AQUA.
     */
    public Color getColor(String c)
    {
    	switch(c.toUpperCase())
    	{
    		case "AQUA":
    			return Color.AQUA;
    		case "BLACK":
    			return Color.BLACK;
    		case "BLUE":
    			return Color.BLUE;
    		case "FUCHSIA":
    			return Color.FUCHSIA;
    		case "GRAY":
    			return Color.GRAY;
    		case "GREEN":
    			return Color.GREEN;
    		case "LIME":
    			return Color.LIME;
    		case "MAROON":
    			return Color.MAROON;
    		case "NAVY":
    			return Color.NAVY;
    		case "OLIVE":
    			return Color.OLIVE;
    		case "ORANGE":
    			return Color.ORANGE;
    		case "PURPLE":
    			return Color.PURPLE;
    		case "RED":
    			return Color.RED;
    		case "SILVER":
    			return Color.SILVER;
    		case "TEAL":
    			return Color.TEAL;
    		case "WHITE":
    			return Color.WHITE;
    		case "YELLOW":
    			return Color.YELLOW;
    		default:
    			return Color.AQUA;
    	}
    }
    
    /**
     * Maps 1..17 to the same colors in the same order as getColor, so 1 is AQUA and 17 is YELLOW.
     * Any other number falls back to AQUA.
     */
    public Color getRandomColor(int c)
    {
    	switch(c)
    	{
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
    		default:
    			return Color.AQUA;
    	}
    }
    
    /**
     * Maps 1..5 to BALL, BALL_LARGE, BURST, CREEPER and STAR. Any other value falls out of the
     * switch and gets BALL.
     */
    public FireworkEffect.Type getRandomType(int t)
    {
    	switch(t)
    	{
    		case 1:
    			return FireworkEffect.Type.BALL;
    		case 2:
    			return FireworkEffect.Type.BALL_LARGE;
    		case 3:
    			return FireworkEffect.Type.BURST;
    		case 4:
    			return FireworkEffect.Type.CREEPER;
    		case 5:
    			return FireworkEffect.Type.STAR;
    	}
		return FireworkEffect.Type.BALL;
    }
}
