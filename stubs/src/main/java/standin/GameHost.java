// Host: one integrated single-player game (server, level, joined player and the client) driven as a player would.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.ComboAttackEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class GameHost {
    // The game's survival reach: blocks within 4.5, entities within 3.
    private static final double BLOCK_REACH = 4.5;
    private static final double ENTITY_REACH = 3.0;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static GameHost current;

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Minecraft client;
    private final LocalPlayer localPlayer;
    private double mouseX = Minecraft.GUI_WIDTH / 2.0;
    private double mouseY = Minecraft.GUI_HEIGHT / 2.0;

    private GameHost() {
        client = Minecraft.getInstance();
        leaveWorld();
        // The server is built in place and runs on the caller's thread, unlike the game's
        // integrated server, which ticks on its own thread; GameHost.tick drives both sides in
        // turn.
        server = new MinecraftServer();
        level = server.overworld();
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // A new player id each game, so the mod's per-player state starts empty.
        player = new ServerPlayer(level, UUID.randomUUID());
        server.getPlayerList().placeNewPlayer(player);
        // A menu opened by the server gets its client screen at once, with no open-screen packet
        // in between.
        player.menuListener = (menu, title) -> MenuScreens.create(menu, client, title);
        ClientLevel clientLevel = new ClientLevel(level);
        localPlayer = new LocalPlayer(clientLevel, player);
        client.level = clientLevel;
        client.player = localPlayer;
        place(0, 0, 0, 0, 0);
    }

    /** Loads the mod (once per JVM) and starts a new game with the player at the origin facing +Z. */
    public static GameHost start() {
        ModLoader.load();
        current = new GameHost();
        return current;
    }

    public static GameHost current() {
        if (current == null) {
            throw new IllegalStateException("No game started");
        }
        return current;
    }

    /** The client drops the last game: no world, no screen, no keys held; one idle tick as on the title screen. */
    private void leaveWorld() {
        client.setScreen(null);
        client.player = null;
        client.level = null;
        client.mouseHandler.setLeftPressed(false);
        for (KeyMapping key : client.options.keyMappings) {
            key.setDown(false);
            while (key.consumeClick()) {
                // drop presses queued in the last game
            }
        }
        EpicFightCapabilities.reset();
        Network.clear();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client;
    }

    public LocalPlayer localPlayer() {
        return localPlayer;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    /** One client tick, then one server tick, which first handles what the client sent. */
    public void tick() {
        // Unlike the game, where the client moves its player and sends the position up, position,
        // motion and sneaking here flow only from the server player to the client player.
        syncLocal();
        // A menu the server closed closes on the client too, as the game's close packet does.
        if (localPlayer.containerMenu != null && localPlayer.containerMenu != player.containerMenu) {
            localPlayer.containerMenu = null;
            client.setScreen(null);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (client.screen == null) {
            while (client.options.keyAttack.consumeClick()) {
                startAttack(null);
            }
        }
        tickPlayer(localPlayer);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        Network.handleToServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
            tickPlayer(p);
        }
        level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    private static void tickPlayer(Player p) {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
        p.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
    }

    /** The client side follows the server player, as the integrated game keeps them in step. */
    private void syncLocal() {
        localPlayer.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        localPlayer.setDeltaMovement(player.getDeltaMovement());
        localPlayer.setShiftKeyDown(player.isShiftKeyDown());
    }

    public void place(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
        syncLocal();
    }

    public void hold(InteractionHand hand, ItemStack stack) {
        player.setItemInHand(hand, stack);
    }

    public void sneak(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        syncLocal();
    }

    /** A key pressed while a screen is open goes to the screen, not to the binding. */
    public void press(KeyMapping key) {
        if (client.screen == null) {
            key.setDown(true);
        }
    }

    public void release(KeyMapping key) {
        key.setDown(false);
        if (client.screen != null) {
            client.screen.keyReleased(key.keyCode(), 0, 0);
        }
    }

    public void tap(KeyMapping key) {
        press(key);
        tick();
        release(key);
    }

    /** The left button, which the attack binding is bound to; the attack itself runs in the next tick. */
    public void pressAttack() {
        client.mouseHandler.setLeftPressed(true);
        press(client.options.keyAttack);
    }

    public void releaseAttack() {
        client.mouseHandler.setLeftPressed(false);
        release(client.options.keyAttack);
    }

    /** An attack on this target, by the same path as the attack key. */
    public void attack(Entity target) {
        startAttack(target);
    }

    private void startAttack(@Nullable Entity target) {
        InputEvent.InteractionKeyMappingTriggered trigger = NeoForge.EVENT_BUS.post(
                new InputEvent.InteractionKeyMappingTriggered(client.options.keyAttack));
        if (!trigger.isCanceled()) {
            attackTarget(target);
        }
        if (trigger.shouldSwingHand()) {
            localPlayer.swing(InteractionHand.MAIN_HAND);
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    private void attackTarget(@Nullable Entity target) {
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        // Epic Fight turns a basic attack into its combo attack, which a listener may cancel.
        if (patch.isEpicFightMode() && EpicFightEventHooks.Player.COMBO_ATTACK.post(new ComboAttackEvent(patch))) {
            return;
        }
        boolean blockHit = false;
        if (target == null) {
            // The game picks its target on the client from the camera and sends the attack to the
            // server; here both the pick and the attack run on the server player directly.
            HitResult hit = player.pick(BLOCK_REACH, 1.0F, false);
            Vec3 eye = player.getEyePosition();
            double reach = ENTITY_REACH;
            if (hit.getType() == HitResult.Type.BLOCK) {
                blockHit = true;
                reach = Math.min(reach, eye.distanceTo(hit.getLocation()));
            }
            EntityHitResult entity = ProjectileUtil.getEntityHitResult(level, player, eye,
                    eye.add(player.getLookAngle().scale(reach)), player.getBoundingBox().inflate(reach + 1.0),
                    e -> e instanceof LivingEntity && e.isAlive() && e != player);
            target = entity != null ? entity.getEntity() : null;
        }
        if (target != null) {
            player.attack(target);
        } else if (blockHit) {
            // Starts hitting the block; nothing breaks blocks by hand here, so a cancel changes nothing.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player));
        }
    }

    /** Client use, then server use; an item that starts being used stays in use until releaseUse. */
    public void useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || player.isUsingItem() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return;
        }
        // The client's result is not written back: both sides hold the same inventory.
        stack.use(client.level, localPlayer, hand);
        ItemStack result = stack.use(level, player, hand).getObject();
        if (result != stack) {
            player.setItemInHand(hand, result);
        }
    }

    public void releaseUse() {
        if (localPlayer.isUsingItem()) {
            localPlayer.releaseUsingItem();
        }
        if (player.isUsingItem()) {
            player.releaseUsingItem();
        }
    }

    public Zombie spawnZombie(double x, double y, double z) {
        Zombie zombie = new Zombie(level);
        zombie.moveTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(zombie);
        return zombie;
    }

    public void setEpicFightMode(boolean epicFight) {
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (epicFight) {
            patch.toEpicFightMode(true);
        } else {
            patch.toVanillaMode(true);
        }
    }

    /** Moves the mouse over the open screen (GUI coordinates). */
    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /** A left click at this point of the open screen. */
    public void click(double x, double y) {
        moveMouse(x, y);
        if (client.screen != null) {
            client.screen.mouseClicked(x, y, 0);
        }
    }

    public Frame renderFrame(float partialTick) {
        client.gameRenderer.getMainCamera().setup(partialTick);
        float yaw = localPlayer.yRotO + partialTick * (localPlayer.getYRot() - localPlayer.yRotO);
        float pitch = localPlayer.xRotO + partialTick * (localPlayer.getXRot() - localPlayer.xRotO);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(partialTick, yaw, pitch, 0.0F));

        MultiBufferSource.Recording world = new MultiBufferSource.Recording();
        Vec3 camera = client.gameRenderer.getMainCamera().getPosition();
        // Unlike the game, entities are lit at full brightness rather than by their light level,
        // only those in a 64-block box around the camera are drawn, and players are left out.
        for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(camera, camera).inflate(64.0),
                e -> !(e instanceof Player))) {
            EntityRenderer<? super Entity> renderer = client.getEntityRenderDispatcher().getRenderer(entity);
            if (renderer != null) {
                PoseStack pose = new PoseStack();
                pose.translate(entity.getX() - camera.x, entity.getY() - camera.y, entity.getZ() - camera.z);
                renderer.render(entity, entity.getYRot(), partialTick, pose, world, FULL_BRIGHT);
            }
        }
        // Only the Post event is fired, and no player model is drawn before it, while the game
        // fires Pre, draws the model, then fires Post.
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(localPlayer, partialTick, world));

        MultiBufferSource.Recording hands = new MultiBufferSource.Recording();
        Map<InteractionHand, Matrix4f> handPoses = new EnumMap<>(InteractionHand.class);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = localPlayer.getItemInHand(hand);
            PoseStack pose = new PoseStack();
            // An empty hand gets no RenderHandEvent and no arm is drawn for it.
            if (stack.isEmpty() || NeoForge.EVENT_BUS.post(
                    new RenderHandEvent(pose, stack)).isCanceled()) {
                continue;
            }
            handPoses.put(hand, new Matrix4f(pose.last().pose()));
            client.getItemRenderer().renderStatic(stack, hand == InteractionHand.MAIN_HAND
                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                    FULL_BRIGHT, OverlayTexture.NO_OVERLAY, pose, hands, client.level, localPlayer.getId());
        }

        GuiGraphics gui = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (!client.options.hideGui) {
            // Only the Post event is fired, and no vanilla HUD is drawn before it.
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        }
        if (client.screen != null) {
            client.screen.render(gui, (int) mouseX, (int) mouseY, partialTick);
        }
        return new Frame(angles.getYaw(), angles.getPitch(), angles.getRoll(), gui, hands, handPoses, world);
    }

    /** The stack's tooltip as the game shows it: its name, then the lines its item adds. */
    public List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        // Only the name and the item's own lines, with an empty context; the game's tooltip also
        // adds lines from the stack's components.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines;
    }
}
