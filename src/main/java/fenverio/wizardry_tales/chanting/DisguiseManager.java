/*
 * Swaps a server player's game profile for one that carries a chosen name and, when it can be
 * found, that account's skin textures, and swaps it back on restore, logout or login. disguise
 * saves the first real profile in ORIGINAL_PROFILES and the active name in DISGUISED_NAMES. The
 * name-format and chat handlers read DISGUISED_NAMES to show the disguise, and restore, logout and
 * login clear both maps. Each swap goes through replaceGameProfile, usually between REMOVE_PLAYER
 * and ADD_PLAYER player-list packets, and is followed by a PacketDisguise. When the chosen name's
 * skin isn't at hand, lookupSkinProfile resolves it through a callback and applies it later, but
 * only if the same disguise is still active.
 */
package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.data.PacketMagic;
import fenverio.wizardry_tales.data.packets.PacketDisguise;

import com.mojang.authlib.Agent;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.ProfileLookupCallback;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Applies disguises to a {@link com.mojang.authlib.GameProfile}.
 */
@Mod.EventBusSubscriber
public final class DisguiseManager {
  /**
   * Accepts 1 to 16 letters, digits or underscores. A name like "a b", or one of 17 characters,
   * makes disguise return false before any state changes.
   */
  private static final Pattern VALID_NAME = Pattern.compile("[A-Za-z0-9_]{1,16}");
  /**
   * Holds the active disguise name per player id. An entry here is what makes the name-format and
   * chat handlers substitute the name, and the deferred skin lookup compares against it to drop
   * stale results.
   */
  private static final Map<UUID, String> DISGUISED_NAMES = new ConcurrentHashMap<>();
  /**
   * Holds the profile a player had before their first disguise. Entries are added with
   * putIfAbsent, so a second disguise keeps the real profile and restore goes back to it rather
   * than to the earlier disguise.
   */
  private static final Map<UUID, GameProfile> ORIGINAL_PROFILES = new ConcurrentHashMap<>();

  private DisguiseManager() {
  }

  /**
   * Compares against the saved pre-disguise name when one exists, otherwise against the current
   * profile, ignoring case. For example, "Alice" disguised as "Bob" matches "alice" but not "Bob".
   * A null player or username gives false.
   */
  public static boolean hasOriginalUsername( EntityPlayer player, String username ) {
    if( player == null || username == null ) {
      return false;
    }

    GameProfile originalProfile = ORIGINAL_PROFILES.get( player.func_110124_au() );
    GameProfile currentProfile = originalProfile != null ? originalProfile : player.func_146103_bH();
    return currentProfile != null && currentProfile.getName() != null
        && currentProfile.getName().equalsIgnoreCase( username );
  }

  /**
   * LogoutHandler's methods are instance methods, so they only receive login and logout events
   * once an instance is registered here.
   */
  public static void registerLogoutHandler() {
    FMLCommonHandler.instance().bus().register( new LogoutHandler() );
  }

  /**
   * Clears any disguise state left under this id, then reloads authenticated textures if the login
   * profile carries none, and tells only this player about the resulting name and skin.
   */
  private static void restoreSkinOnLogin( PlayerEvent.PlayerLoggedInEvent event ) {
    if( !( event.player instanceof EntityPlayerMP ) )
      return;

    EntityPlayerMP player = (EntityPlayerMP) event.player;
    MinecraftServer server = player.func_71121_q().func_73046_m();
    if( server == null )
      return;

    UUID playerId = player.func_110124_au();
    // The map entries are removed first, so a name left from an earlier session no longer changes
    // name formatting or chat.
    DISGUISED_NAMES.remove( playerId );
    ORIGINAL_PROFILES.remove( playerId );
    player.func_96094_a( "" );

    try {
      GameProfile originalProfile = player.func_146103_bH();
      GameProfile profile = originalProfile;
      Collection<Property> textures = profile.getProperties().get( "textures" );

      // Only an untextured profile triggers a fill through the session service. If the fill fails,
      // it is logged and the login profile is kept, so textures may stay empty.
      if( textures == null || textures.isEmpty() ) {
        try {
          GameProfile filledProfile = server.func_147130_as().fillProfileProperties( profile, true );
          if( filledProfile != null ) {
            profile = filledProfile;
          }
        } catch( Exception e ) {
          WizardryTales.log.warn( "Could not reload the player's authenticated skin profile.", e );
        }
        textures = profile.getProperties().get( "textures" );
      }

      // This identity check swaps the profile only when the fill returned a different object that
      // actually carries textures.
      if( profile != originalProfile && textures != null && !textures.isEmpty() ) {
        replaceGameProfile( player, profile );
      }

      Property texture = textures == null || textures.isEmpty()
          ? null
          : textures.iterator().next();

      // The player-list entry is re-sent only when a texture exists, so clients pick up the skin.
      if( texture != null ) {
        server.func_184103_al().func_148540_a( new SPacketPlayerListItem(
            SPacketPlayerListItem.Action.REMOVE_PLAYER, player ) );
        server.func_184103_al().func_148540_a( new SPacketPlayerListItem(
            SPacketPlayerListItem.Action.ADD_PLAYER, player ) );
      }

      // Goes to the logging-in player alone. The name comes from the profile, falling back to
      // func_70005_c_ when the profile name is null.
      PacketMagic.network.sendTo(
          new PacketDisguise( player.func_145782_y(), playerId,
              profile.getName() == null ? player.func_70005_c_() : profile.getName(), texture,
              ChantTheme.isKonras( player ) ),
          player );
    } catch( Exception e ) {
      WizardryTales.log.warn( "Could not refresh the player's original skin after login.", e );
    }
  }

  /**
   * Returns false for a bad name, a missing server, or an exception while applying the disguise.
   * It returns true even when no skin was found, since the name change still applies and a
   * background lookup is started.
   */
  public static boolean disguise( EntityPlayerMP player, String name ) {
    if( player == null || name == null || !VALID_NAME.matcher( name ).matches() ) {
      return false;
    }

    MinecraftServer server = player.func_71121_q().func_73046_m();
    if( server == null )
      return false;

    // Starts from the player's current profile, so if the lookup fails the player's current
    // textures are copied. After an earlier disguise, those are that disguise's textures.
    GameProfile skinProfile = player.func_146103_bH();
    boolean skinFound = false;
    try {
      // An online player with that name is preferred over the server's profile cache. Any
      // exception from the lookup is swallowed and leaves skinFound false.
      EntityPlayerMP online = server.func_184103_al().func_152612_a( name );
      GameProfile lookedUp = online == null ? server.func_152358_ax().func_152655_a( name )
          : online.func_146103_bH();
      if( lookedUp != null ) {
        try {
          lookedUp = server.func_147130_as().fillProfileProperties( lookedUp, true );
        } catch( Exception e ) {
          WizardryTales.log.warn( "Could not load skin textures for Minecraft profile '" + name + "'.", e );
        }
        // If the fill threw, lookedUp is still the unfilled profile and is checked for textures as
        // it stands.
        Collection<Property> textures = lookedUp.getProperties().get( "textures" );
        if( textures != null && !textures.isEmpty() ) {
          skinProfile = lookedUp;
          skinFound = true;
        }
      }
    } catch( Exception ignored ) {
    }

    Collection<Property> textures = skinProfile.getProperties().get( "textures" );
    Property texture = textures == null || textures.isEmpty() ? null : textures.iterator().next();

    try {
      UUID playerId = player.func_110124_au();
      ORIGINAL_PROFILES.putIfAbsent( playerId, player.func_146103_bH() );
      // The new profile keeps playerId, so every map key and per-player lookup stays the same and
      // only the name and textures differ.
      GameProfile disguisedProfile = new GameProfile( playerId, name );
      if( textures != null ) {
        for( Property property : textures ) {
          disguisedProfile.getProperties().put( "textures", property );
        }
      }

      PlayerList playerList = server.func_184103_al();
      // Clients drop the entry built from the old profile here and receive the rebuilt one by
      // ADD_PLAYER after the swap. Failures are logged so the rest of the disguise still applies.
      try {
        playerList.func_148540_a( new SPacketPlayerListItem(
            SPacketPlayerListItem.Action.REMOVE_PLAYER, player ) );
      } catch( Exception e ) {
        WizardryTales.log.warn( "Could not refresh the player list before disguising.", e );
      }

      // The name is recorded before the reflective swap, so if replaceGameProfile fails the format
      // handlers still show the disguise name.
      DISGUISED_NAMES.put( playerId, name );
      player.func_96094_a( name );

      try {
        replaceGameProfile( player, disguisedProfile );
      } catch( Exception e ) {
        WizardryTales.log.warn( "Could not replace the server player profile; using the disguise display name.", e );
      }

      try {
        playerList.func_148540_a( new SPacketPlayerListItem(
            SPacketPlayerListItem.Action.ADD_PLAYER, player ) );
        PacketMagic.network.sendToAll(
            new PacketDisguise( player.func_145782_y(), playerId, name, texture,
                ChantTheme.isKonras( player ) ) );
      } catch( Exception e ) {
        WizardryTales.log.warn( "Could not synchronize the disguise to clients.", e );
      }

      // Only a missing skin triggers the lookup by name.
      if( !skinFound ) {
        lookupSkinProfile( server, playerId, name );
      }
      player.func_145747_a( new TextComponentString(
          skinFound ? "Disguised as " + name + " using that account's skin."
              : "Name changed to " + name + "; looking up that account's skin." ) );
      return true;
    } catch( Exception e ) {
      WizardryTales.log.error( "Failed to apply a player disguise.", e );
      return false;
    }
  }

  /**
   * Resolves the name to a profile, fills its textures, and hands the update to func_152344_a. A
   * failed lookup, a failed fill, or a profile without textures ends it with only a log line.
   */
  private static void lookupSkinProfile( MinecraftServer server, UUID playerId, String name ) {
    try {
      server.func_152359_aw().findProfilesByNames( new String[] { name },
          Agent.MINECRAFT, new ProfileLookupCallback() {
            @Override
            public void onProfileLookupSucceeded( GameProfile profile ) {
              GameProfile textured;
              try {
                textured = server.func_147130_as().fillProfileProperties( profile, true );
              } catch( Exception e ) {
                WizardryTales.log.warn( "Could not load skin textures for Minecraft profile '" + name + "'.", e );
                return;
              }
              final Collection<Property> properties = textured == null ? null : textured.getProperties().get( "textures" );
              if( properties == null || properties.isEmpty() )
                return;
              final Property texture = properties.iterator().next();

              // The update runs only if the player is still found by id and DISGUISED_NAMES still
              // holds this exact name. A restore, logout or second disguise in the meantime
              // discards the result.
              server.func_152344_a( () -> {
                EntityPlayerMP target = server.func_184103_al().func_177451_a( playerId );
                if( target == null || !name.equals( DISGUISED_NAMES.get( playerId ) ) )
                  return;
                try {
                  PlayerList playerList = server.func_184103_al();
                  playerList.func_148540_a( new SPacketPlayerListItem(
                      SPacketPlayerListItem.Action.REMOVE_PLAYER, target ) );
                  GameProfile disguisedProfile = new GameProfile( playerId, name );
                  for( Property property : properties ) {
                    disguisedProfile.getProperties().put( "textures", property );
                  }
                  replaceGameProfile( target, disguisedProfile );
                  playerList.func_148540_a( new SPacketPlayerListItem(
                      SPacketPlayerListItem.Action.ADD_PLAYER, target ) );
                  PacketMagic.network.sendToAll( new PacketDisguise(
                      target.func_145782_y(), playerId, name, texture, ChantTheme.isKonras( target ) ) );
                  target.func_145747_a( new TextComponentString( "Loaded the skin for " + name + "." ) );
                } catch( Exception e ) {
                  WizardryTales.log.warn( "Could not apply the resolved disguise skin for '" + name + "'.", e );
                }
              } );
            }

            @Override
            public void onProfileLookupFailed( GameProfile profile, Exception exception ) {
              WizardryTales.log.debug( "No premium skin profile found for disguise name '" + name + "'." );
            }
          } );
    } catch( Exception e ) {
      WizardryTales.log.warn( "Could not look up a Minecraft skin profile for '" + name + "'.", e );
    }
  }

  /**
   * Returns false when there is no saved original, for example when the player was never disguised
   * or was already restored.
   */
  public static boolean restore( EntityPlayerMP player ) {
    if( player == null )
      return false;

    UUID playerId = player.func_110124_au();
    // The saved profile is removed up front. If any step below throws, it is put back so a later
    // restore can try again.
    GameProfile originalProfile = ORIGINAL_PROFILES.remove( playerId );
    if( originalProfile == null )
      return false;

    PlayerList playerList = player.func_71121_q().func_73046_m().func_184103_al();
    try {
      playerList.func_148540_a( new SPacketPlayerListItem(
          SPacketPlayerListItem.Action.REMOVE_PLAYER, player ) );
      replaceGameProfile( player, originalProfile );
      DISGUISED_NAMES.remove( playerId );
      player.func_96094_a( "" );
      playerList.func_148540_a( new SPacketPlayerListItem(
          SPacketPlayerListItem.Action.ADD_PLAYER, player ) );

      Collection<Property> textures = originalProfile.getProperties().get( "textures" );
      Property texture = textures == null || textures.isEmpty() ? null : textures.iterator().next();
      PacketMagic.network.sendToAll( new PacketDisguise(
          player.func_145782_y(), playerId, originalProfile.getName(), texture,
          ChantTheme.isKonras( player ) ) );
      player.func_145747_a( new TextComponentString( "Your original nickname and skin have been restored." ) );
      return true;
    } catch( Exception e ) {
      ORIGINAL_PROFILES.putIfAbsent( playerId, originalProfile );
      WizardryTales.log.error( "Failed to restore a player's original disguise profile.", e );
      return false;
    }
  }

  /**
   * Writes the profile into the first declared EntityPlayer field whose type is GameProfile or a
   * subtype. If there is no such field, it throws IllegalStateException, which callers catch and
   * log.
   */
  private static void replaceGameProfile( EntityPlayer player, GameProfile profile )
      throws IllegalAccessException {
    for( Field field : EntityPlayer.class.getDeclaredFields() ) {
      if( GameProfile.class.isAssignableFrom( field.getType() ) ) {
        field.setAccessible( true );
        field.set( player, profile );
        return;
      }
    }
    throw new IllegalStateException( "EntityPlayer GameProfile field was not found" );
  }

  /**
   * Handles login as well as logout. Its events arrive only after registerLogoutHandler has been
   * called.
   */
  private static final class LogoutHandler {
    @SubscribeEvent
    public void onPlayerLogin( PlayerEvent.PlayerLoggedInEvent event ) {
      restoreSkinOnLogin( event );
    }

    @SubscribeEvent
    public void onPlayerLogout( PlayerEvent.PlayerLoggedOutEvent event ) {
      if( !( event.player instanceof EntityPlayerMP ) )
        return;

      EntityPlayerMP player = (EntityPlayerMP) event.player;
      UUID playerId = player.func_110124_au();
      // Both entries are dropped and the real profile is put back on the entity. No packets are
      // sent here.
      GameProfile originalProfile = ORIGINAL_PROFILES.remove( playerId );
      DISGUISED_NAMES.remove( playerId );
      if( originalProfile != null ) {
        try {
          replaceGameProfile( player, originalProfile );
          player.func_96094_a( "" );
        } catch( Exception e ) {
          WizardryTales.log.warn( "Could not restore the original player profile while logging out.", e );
        }
      }
    }
  }

  /**
   * Replaces the shown name with the disguise for any player that has an entry in DISGUISED_NAMES.
   */
  @SubscribeEvent
  public static void formatDisguisedName( net.minecraftforge.event.entity.player.PlayerEvent.NameFormat event ) {
    String disguisedName = DISGUISED_NAMES.get( event.getEntityPlayer().func_110124_au() );
    if( disguisedName != null ) {
      event.setDisplayname( disguisedName );
    }
  }

  /**
   * Lowest priority makes this handler run after the others, so its component replaces theirs. The
   * message is rebuilt from the chat.type.text key with the disguise name as the sender, and
   * func_150255_a is given the current component's func_150256_b.
   */
  @SubscribeEvent( priority = EventPriority.LOWEST )
  public static void formatDisguisedChat( ServerChatEvent event ) {
    String disguisedName = DISGUISED_NAMES.get( event.getPlayer().func_110124_au() );
    if( disguisedName != null ) {
      event.setComponent( new TextComponentTranslation( "chat.type.text",
          new TextComponentString( disguisedName ), event.getMessage() )
              .func_150255_a( event.getComponent().func_150256_b() ) );
    }
  }
}
