/**
 * Quản lý các chuỗi văn bản đa ngôn ngữ cho game.
 * Hỗ trợ tiếng Anh (ENG) và tiếng Việt (VIỆT).
 */
public final class Text {

    /*
     * Cài đặt ngôn ngữ hiện tại (0: ENG, 1: VIỆT).
     */
    public static int language;

    // Chuỗi cơ bản
    public static String yesLabel, noLabel;
    public static String soundPrompt, exitPrompt;
    public static String exitLabel, backLabel;

    // Nhãn thống kê
    public static String hourLabel;
    public static String scoreLabel, highScoreLabel;

    // Menu và hội thoại
    public static String[] mainMenu;
    /**
     * Four rows, one per dialog index constant below (0 to 3).
     */
    public static String[][] dialogs = new String[4][];
    /**
     * Callers reach this text only through gameMenu slots 0 and 4.
     */
    private static String featureUnavailable;
    public static String [] gameMenu;
    public static String [][] animalTypes = new String [2][];

    // Chỉ số hội thoại
    public static int dialogIntroIndex = 0;
    public static int dialogBuyIndex = 1;
    public static int dialogHatchIndex = 2;
    
    public static int dialogMiniGameIndex = 3;


    /**
     * Tải tất cả chuỗi văn bản dựa trên ngôn ngữ hiện tại.
     * Bao gồm các chuỗi cơ bản, menu, hội thoại, và thông báo lỗi.
     */
    public static void load() {

        /* Danh sách ngôn ngữ (dự phòng) */
        String[] languages = {"ENG", "VIỆT"};

        // Any value other than 0 or 1 changes nothing and leaves every string as before, null on
        // first load.
        switch (language) {
            case 0: // Tiếng Anh
                yesLabel = "YES";
                noLabel = "NO";
                soundPrompt = "ENABLE SOUND ?";
                exitPrompt = "DO YOU WANT TO EXIT ?";
                exitLabel = "EXIT GAME";
                String[] nameDate = {"NAME:", "LEVEL:", "TIME:"};
                /* Menu chính */
                mainMenu = new String[]{"LOAD SAVE GAME", "CHOSE YOUR ANIMAL", "INFORMATION"};

                /* Hội thoại introduction */
                dialogs[dialogIntroIndex] = new String[]{
                    "PLEASE CHOOSE YOUR SAVE SLOT", 
                    "CREATE A NEW MONTER", 
                    "CREATE A \nNEW MONTER.",
                    "DO YOU WANT TO EXIT THE GAME ?"
                };
                //------------------------------------------------------//

                /* Hội thoại mua trứng */
                dialogs[dialogBuyIndex] = new String[]{
                    "DO YOU WANT TO BECOME \nA PIG BREEDER ?",
                    "IF COCKFIGHTING \nTAKES YOUR FANCY, \nCHOOSE THIS EGG.",
                    "SORRY, THIS EGG \nIS NOT READY YET !",
                    "SORRY, THIS EGG \nIS NOT READY YET !",
                    "SORRY, THIS EGG \nIS NOT READY YET !"
                };

                /* Hội thoại bắt đầu nở trứng */
                dialogs[dialogHatchIndex] = new String[]{
                    "DO YOU WANT TO \nGO BACK TO THE \nANIMAL CHOICE ?",
                    "CONGRATULATIONS !\nYOUR ANIMAL HAS\nLEVELLED UP !",
                    "IT IS EVOLVING !"
                };

                /* Hội thoại mini game */
                dialogs[dialogMiniGameIndex] = new String[]{
                    "DO YOU WANT TO LEAVE \nTHE MINI GAME ?",
                    "TIME IS UP !!!"
                };

                /* Thông báo lỗi */
                featureUnavailable = "THIS FEATURE IS NOT READY YET !";

                // Menu trong game
                gameMenu = new String[]{
                    featureUnavailable,
                    "FEED",
                    "TRAIN",
                    "PLAY A GAME",
                    featureUnavailable,
                    "VIEW INFORMATION",
                    "HEALTH CARE",
                    "CLEAN UP",
                    "GO BACK"
                };

                animalTypes[0] = new String [] {"EASTER EGG","PIGLET","FAT PIG","SUMO PIG"};
                animalTypes[1] = new String [] {"EASTER EGG","CHICK","COCKEREL","FIRE ROOSTER"};

                /* Nhãn thống kê */
                hourLabel = "HOURS";
                //------------------------------------------------------//

                /* Nút lệnh */
                backLabel = "BACK";
                scoreLabel = "SCORE";
                highScoreLabel = "HIGH SCORE";
                break;

            // featureUnavailable is assigned before gameMenu is built, because slots 0 and 4 of
            // that menu reuse it.
            case 1: // Tiếng Việt
                yesLabel = "CÓ";
                noLabel = "KHÔNG";
                soundPrompt = "BẬT ÂM THANH ?";
                exitPrompt = "BẠN CÓ MUỐN THOÁT GAME ?";
                exitLabel = "THOÁT GAME";
                String[] statsLabels = {"TÊN: ",              // name
                    "CẤP ĐỘ: ",            // level
                    "THỜI GIAN NUÔI: "};

                /* Menu chính */
                mainMenu = new String[]{"CHỌN THÚ NUÔI", "CHỌN TRỨNG", "THÔNG TIN"};
                //------------------------------------------------------//

                /* Hội thoại introduction */
                dialogs[dialogIntroIndex] = new String[]{
                    "VUI LÒNG CHỌN SAVE CỦA BẠN.", 
                    "TẠO MỘT CON THÚ CƯNG MỚI", 
                    "TẠO CON \nVẬT MỚI",
                    "BẠN MUỐN THOÁT KHỎI GAME ?"
                };
                //------------------------------

                /* Hội thoại mua trứng */
                dialogs[dialogBuyIndex] = new String[]{
                    "BẠN MUỐN TRỞ THÀNH \nCHUYÊN GIA CHĂN HEO ?",
                    "NẾU BẠN CÓ HỨNG THÚ VỚI \nTRÒ ĐÁ GÀ THÌ HÃY CHỌN \nQUẢ TRỨNG NÀY.",
                    "XIN LỖI, TRỨNG NÀY \nCHƯA THIẾT KẾ XONG !",
                    "XIN LỖI, TRỨNG NÀY \nCHƯA THIẾT KẾ XONG !",
                    "XIN LỖI, TRỨNG NÀY \nCHƯA THIẾT KẾ XONG !"
                };
                //------------------------------

                /* Hội thoại bắt đầu nở trứng */
                dialogs[dialogHatchIndex] = new String[]{
                    "BẠN CÓ MUỐN \nTRỞ RA MÀN HÌNH \nCHỌN THÚ ?",
                    "XIN CHÚC MỪNG !\nCON THÚ CỦA BẠN ĐÃ\nLÊN CẤP !",
                    "NÓ ĐANG TIẾN HOÁ !"
                };
                //------------------------------

                /* Hội thoại mini game */
                dialogs[dialogMiniGameIndex] = new String[]{
                    "BẠN MUỐN THOÁT KHỎI \nMINI GAME ?",
                    "HẾT GIỜ !!!"
                };
                //------------------------------

                /* Thông báo lỗi */
                featureUnavailable = "CHỨC NĂNG NÀY CHƯA HOÀNG THIỆN !";
                //------------------------------

                // Menu trong game
                gameMenu = new String[]{
                    featureUnavailable,
                    "CHO ĂN", 
                    "TẬP LUYỆN", 
                    "CHƠI TRÒ CHƠI",
                    featureUnavailable, 
                    "XEM THÔNG TIN", 
                    "CHĂM SÓC SỨC KHOẺ", 
                    "VỆ SINH MÔI TRƯỜNG", 
                    "THOÁT RA"
                };

                String[] exitLabels = {
                    "THOÁT GAME, HIỆU CHỈNH"
                };
                
                // Both rows hold 4 names and share the same first entry.
                animalTypes[0] = new String [] {"TRỨNG PHỤC SINH","HEO CON","HEO MẬP","HEO SUMO"};
                animalTypes[1] = new String [] {"TRỨNG PHỤC SINH","GÀ CON","GÀ LỪA","HỎA KIM KÊ"};

                /* Nhãn thống kê */
                hourLabel = "GIỜ";
                backLabel = "TRỞ VỀ";
                //------------------------------

                /* Nút lệnh */
                scoreLabel = "ĐIỂM";
                highScoreLabel = "ĐIỂM CAO NHẤT";
                //------------------------------

                break;
        }
    }
}
