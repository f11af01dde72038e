package com.galvilor.guyquest;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int achieve_checked=0x7f020000;
        public static final int achieve_unchecked=0x7f020001;
        public static final int billy_down=0x7f020002;
        public static final int billy_up=0x7f020003;
        public static final int guy_down=0x7f020004;
        public static final int guy_up=0x7f020005;
        public static final int guycon=0x7f020006;
        public static final int item_acc=0x7f020007;
        public static final int item_acc_inv=0x7f020008;
        public static final int item_glove=0x7f020009;
        public static final int item_glove_inv=0x7f02000a;
        public static final int item_hat=0x7f02000b;
        public static final int item_hat_inv=0x7f02000c;
        public static final int item_item=0x7f02000d;
        public static final int item_item_inv=0x7f02000e;
        public static final int item_pant=0x7f02000f;
        public static final int item_pant_inv=0x7f020010;
        public static final int item_shirt=0x7f020011;
        public static final int item_shirt_inv=0x7f020012;
        public static final int item_shoe=0x7f020013;
        public static final int item_shoe_inv=0x7f020014;
        public static final int item_weapon_caster=0x7f020015;
        public static final int item_weapon_caster_inv=0x7f020016;
        public static final int item_weapon_healer=0x7f020017;
        public static final int item_weapon_healer_inv=0x7f020018;
        public static final int item_weapon_melee=0x7f020019;
        public static final int item_weapon_melee_inv=0x7f02001a;
        public static final int item_weapon_ranged=0x7f02001b;
        public static final int item_weapon_ranged_inv=0x7f02001c;
        public static final int item_weapon_tank=0x7f02001d;
        public static final int item_weapon_tank_inv=0x7f02001e;
        public static final int mike_robb_down=0x7f02001f;
        public static final int mike_robb_up=0x7f020020;
        public static final int range_1x1=0x7f020021;
        public static final int range_1x4=0x7f020022;
        public static final int range_1x5_side=0x7f020023;
        public static final int range_1x5_top=0x7f020024;
        public static final int range_3x3=0x7f020025;
        public static final int range_3x3_deg=0x7f020026;
        public static final int range_3x5=0x7f020027;
        public static final int range_5x5=0x7f020028;
        public static final int range_5x5_deg=0x7f020029;
        public static final int range_all=0x7f02002a;
        public static final int range_all_deg=0x7f02002b;
        public static final int range_melee=0x7f02002c;
        public static final int range_melee_1=0x7f02002d;
        public static final int range_melee_2=0x7f02002e;
        public static final int range_melee_3=0x7f02002f;
        public static final int range_self=0x7f020030;
        public static final int range_target_1=0x7f020031;
    }
    public static final class id {
        public static final int achievement=0x7f080003;
        public static final int action_settings=0x7f080032;
        public static final int billyDown=0x7f08002b;
        public static final int billyUp=0x7f08002a;
        public static final int buyButton=0x7f08002f;
        public static final int castButton=0x7f080030;
        public static final int checked=0x7f080000;
        public static final int chooseView=0x7f08000f;
        public static final int cost=0x7f08002e;
        public static final int equipmentIcon=0x7f08000a;
        public static final int equipped=0x7f080006;
        public static final int flavorText=0x7f08000d;
        public static final int guyDown=0x7f080029;
        public static final int guyUp=0x7f080028;
        public static final int hardDiffButton=0x7f080011;
        public static final int hardExplanView=0x7f080012;
        public static final int hp=0x7f080005;
        public static final int invButton=0x7f080009;
        public static final int itemIcon=0x7f080026;
        public static final int loadingText=0x7f080004;
        public static final int mainButton=0x7f080007;
        public static final int mainText=0x7f08000c;
        public static final int mikeRobbDown=0x7f08002d;
        public static final int mikeRobbUp=0x7f08002c;
        public static final int name=0x7f080002;
        public static final int normalDiffButton=0x7f08000e;
        public static final int normalExplanView=0x7f080010;
        public static final int offButton=0x7f080008;
        public static final int range_1x1=0x7f080015;
        public static final int range_1x4=0x7f080016;
        public static final int range_1x5_side=0x7f080017;
        public static final int range_1x5_top=0x7f080018;
        public static final int range_3x3=0x7f080019;
        public static final int range_3x3_deg=0x7f08001a;
        public static final int range_3x5=0x7f08001b;
        public static final int range_5x5=0x7f08001c;
        public static final int range_5x5_deg=0x7f08001d;
        public static final int range_all=0x7f08001e;
        public static final int range_all_deg=0x7f08001f;
        public static final int range_melee=0x7f080020;
        public static final int range_melee_1=0x7f080021;
        public static final int range_melee_2=0x7f080022;
        public static final int range_melee_3=0x7f080023;
        public static final int range_self=0x7f080024;
        public static final int range_target_1=0x7f080025;
        public static final int spec=0x7f080027;
        public static final int spellDetails=0x7f080031;
        public static final int titleText=0x7f08000b;
        public static final int unchecked=0x7f080001;
        public static final int veryHardDiffButton=0x7f080013;
        public static final int veryHardExplanView=0x7f080014;
    }
    public static final class layout {
        public static final int achievement_menu=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int character_menu=0x7f030002;
        public static final int character_shop=0x7f030003;
        public static final int equipment=0x7f030004;
        public static final int new_game=0x7f030005;
        public static final int range_1x1=0x7f030006;
        public static final int range_1x4=0x7f030007;
        public static final int range_1x5_side=0x7f030008;
        public static final int range_1x5_top=0x7f030009;
        public static final int range_3x3=0x7f03000a;
        public static final int range_3x3_deg=0x7f03000b;
        public static final int range_3x5=0x7f03000c;
        public static final int range_5x5=0x7f03000d;
        public static final int range_5x5_deg=0x7f03000e;
        public static final int range_all=0x7f03000f;
        public static final int range_all_deg=0x7f030010;
        public static final int range_melee=0x7f030011;
        public static final int range_melee_1=0x7f030012;
        public static final int range_melee_2=0x7f030013;
        public static final int range_melee_3=0x7f030014;
        public static final int range_self=0x7f030015;
        public static final int range_target_1=0x7f030016;
        public static final int save=0x7f030017;
        public static final int shop_item=0x7f030018;
        public static final int spell=0x7f030019;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int choose_diff=0x7f050008;
        public static final int cont=0x7f050005;
        public static final int desc=0x7f05000f;
        public static final int guy_quest=0x7f050003;
        public static final int hard_diff=0x7f05000a;
        public static final int hard_explan=0x7f05000d;
        public static final int loading=0x7f050007;
        public static final int new_game=0x7f050004;
        public static final int normal_diff=0x7f050009;
        public static final int normal_explan=0x7f05000c;
        public static final int presents=0x7f050002;
        public static final int quit=0x7f050006;
        public static final int very_hard_diff=0x7f05000b;
        public static final int very_hard_explan=0x7f05000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
