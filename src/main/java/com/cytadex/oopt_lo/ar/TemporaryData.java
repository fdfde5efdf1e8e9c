/*
 * Builds fixed scene data for points numbered 1 to 20, one static method per point, each returning
 * a newly built MainSceneData. Points 1 to 9 and 20 set a route name, point name, description, map
 * location, pictogram types and image key, then attach an array of ArrowInfo entries. Points 10 to
 * 19 attach only an empty arrow array. Each arrow's last argument repeats another point's image
 * key, so arrows link points through the same strings passed to setImageName. No state is shared
 * and every call allocates new objects and arrays, so the methods can be called in any order and
 * any number of times.
 */
package com.cytadex.oopt_lo.ar;

/**
 * Has only static factories and no fields, so callers never need an instance of it.
 */
public class TemporaryData  {

    public static MainSceneData getTestDataPoint1(){
        // Each arrow takes a float, the target's display name, a distance string with its unit,
        // and an image key. Here the second key, r19_02_start, is the one point 2 gives itself.
        // The first key, r13_01_start, is not set as an image key by any method in this class.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(330f, "Начало природного маршрута", "330 м.", "r13_01_start"),
                new ArrowInfo(180f, "Начало исторического маршрута", "430 м.", "r19_02_start")
        };

        // Every method passes its own point number as both of the first two arguments, and 222 as
        // the third.
        MainSceneData markData = new MainSceneData(1,1, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Парковка 2");
        // The line breaks are written into the text with \n. Point 2's description has none, so it
        // does not wrap the same way.
        markData.setMainInfoDescription("Из этой точки Вы сможете попасть на \nприродный и исторический маршруты.\n Стрелки на Вашем экране показывают \nнаправление движения к началу каждого \nиз них. Природный маршрут пролегает\n через лесные и болотные ландшафты, \nна его протяжении Вас будут сопровождать\n эколого-просветительские щиты, для того\n чтобы Вы смогли почерпнуть новые для\n себя факты. На маршруте расположены\n 4 орнитологические вышки, с которых\n можно наблюдать за богатейшим \nразнообразием птичьего мира.\nИсторический маршрут проходит через \nсохранившиеся до наших дней остатки \nвоенных объектов Советско-финляндской \n(Зимней) войны. Здесь остались\n противотанковый ров, ДОТы, убежище. \nНа щитах размещена информация о \nпроисходивших событиях того периода. ");
        // The location is one string holding two decimal numbers joined by a comma and a space,
        // not a pair of numeric fields.
        markData.setLocationOnMap("60.60698, 29.35114");
        // Only Map is listed here. Point 20 is the only method that also lists Info.
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        // Points 2, 9 and 20 all use this exact key in an arrow that leads back here.
        markData.setImageName("r19_01_parking2");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint2(){
        // One arrow leads back to point 1's key and one leads on to point 3's key, so this point
        // links the parking to the rest of the route.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(0f, "Парковка 2", "140 м.", "r19_01_parking2"),
                new ArrowInfo(90f, "Место прорыва танков через противотанковый ров", "260 м.", "r19_03_breakthrough_of_tanks")
        };

        MainSceneData markData = new MainSceneData(2,2, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Начало исторического маршрута");
        // Point 20 repeats this name, this description and this image key word for word, but sets
        // a location with more decimal places.
        markData.setMainInfoDescription("Вы находитесь на местах кровопролитных боёв, проходивших здесь в конце февраля 1940 года. Укреплённый район Муолаа состоял из нескольких узлов сопротивления с долговременными сооружениями разных периодов постройки. 306-й стрелковый полк 62-й стрелковой дивизии захватил гряды, где Вы стоите сейчас, в смелой ночной атаке с 21 на 22 февраля 1940 года. ");
        markData.setLocationOnMap("60.60307, 29.35108");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_02_start");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint3(){
        // The arrows lead back to point 2's key and on to point 4's key.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(320f, "Начало исторического маршрута", "260 м.", "r19_02_start"),
                new ArrowInfo(180f, "Противотанковый ров выложенный камнями", "400 м.", "r19_04_antitank_ditch")
        };

        MainSceneData markData = new MainSceneData(3,3, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Место прорыва танков через противотанковый ров");
        // The description is set explicitly, as in point 5, whereas points 10 to 19 never call
        // this setter.
        markData.setMainInfoDescription("");
        markData.setLocationOnMap("60.60348, 29.35342");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_03_breakthrough_of_tanks");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint4(){
        // The only arrow returns to point 2's key, so from here the user is sent back rather than
        // forward.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(180f, "Возвращение на маршрут", "240 м.", "r19_02_start")
        };

        MainSceneData markData = new MainSceneData(4,4, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Противотанковый ров выложенный камнями");
        markData.setMainInfoDescription("Полковник Крюков Владимир\n Викторович – командир 306-го\n стрелкового полка, который \nсражался в этих местах во \nвремя Советско-финской войны.\n Награждён орденом Ленина за\n боевые отличия при прорыве\n «линии Маннергейма».");
        markData.setLocationOnMap("60.60538, 29.35813");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_04_antitank_ditch");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint5(){
        // The only arrow leads to point 6's key. This point's own key, r19_05_mutoranta, appears
        // as an arrow target only in point 20.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(270f, "Малое убежище №26 с бронекуполом", "250 м.", "r19_06_bronekupol_26")
        };

        MainSceneData markData = new MainSceneData(5,5, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Бои за высоты Мутаранта");
        markData.setMainInfoDescription("");
        markData.setLocationOnMap("60.60536, 29.35479");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_05_mutoranta");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint6(){
        // The only arrow leads to point 7's key. Following the single forward arrow of each point,
        // 6 leads to 7, 7 to 8 and 8 to 9.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(90f, "Дот №7", "150 м.", "r19_07_dot_7")
        };

        MainSceneData markData = new MainSceneData(6,6, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Малое убежище №26 с бронекуполом");
        markData.setMainInfoDescription("Малое убежище с бронекуполом № 26 – объект культурного наследия регионального значения.\nПодобные убежища строились на Линии Маннергейма в первый период строительства, в 1920-е годы. Данное убежище поделено на три отсека. Один из отсеков имеет бронекупол для наблюдения и корректировки артиллерийского огня. В результате подрыва внутренние переборки убежища обрушились, но удержалась крыша. Сохранилась шахта бронекупола и две лестницы, ведущие к дверям в убежище.");
        markData.setLocationOnMap("60.60603, 29.35392");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_06_bronekupol_26");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint7(){
        // The first arrow leads to point 8's key. The second uses this point's own image key, with
        // a 10 m distance text.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(270f, "Пушка Муолаа", "310 м.", "r19_08_muolaa"),
                new ArrowInfo(90f, "Дот № 7", "10 м.", "r19_07_dot_7")
        };

        MainSceneData markData = new MainSceneData(7,7, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Дот №7");
        markData.setMainInfoDescription("ДОТ № 7 – стандартный финский ДОТ фронтального огня постройки 1920-х годов.\n Данное сооружение было захвачено во внезапной ночной атаке бойцами 306-го стрелкового полка в ночь с 21 на 22 февраля 1940 года. Фронтальная часть сооружения полностью уничтожена подрывом, совершённым советскими сапёрами после окончания советско-финляндской войны 1939–1940 годов.");
        markData.setLocationOnMap("60.60675, 29.35459");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_07_dot_7");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint8(){
        // The two arrows lead to the neighbouring points' keys, point 7 at 270 and point 9 at 90.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(270f, "Дот №7", "310 м.", "r19_07_dot_7"),
                new ArrowInfo(90f, "Дот №8", "240 м.", "r19_09_dot_8")
        };

        MainSceneData markData = new MainSceneData(8,8, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Пушка Муолаа");
        markData.setMainInfoDescription("Сооружение № 27. «Пушка Муолаа». Уникальный пример орудийного полукапонира, построенного в 1920-е годы – подавляющее большинство долговременных сооружений, построенных в 1920-е годы, были пулемётные. Фланкирует шоссе Кююрёля (Красносельское) – Выборг. Вооружение – корабельная пушка калибра 57 мм. В ходе боёв 21 февраля 1940 года пушка успела сделать 300 выстрелов, после чего капонир получил прямое попадание в амбразуру. Пушка была разбита, один артиллерист – тяжело ранен. Сооружение почти полностью уничтожено подрывом после войны летом 1940 года.");
        markData.setLocationOnMap("60.60776, 29.35124");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_08_muolaa");

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint9(){
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(270f, "Парковка 2", "150 м.", "r19_01_parking2"),
                new ArrowInfo(90f, "Начало исторического маршрута", "300 м.", "r19_02_start")
        };

        MainSceneData markData = new MainSceneData(9,9, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Дот №8");
        markData.setMainInfoDescription("Полковник Лелюшенко Дмитрий Данилович - командир 39-й лёгкотанковой бригады, прорывавшей укреплённый район Муолаа");
        // The second number has four decimal places, fewer than the other points; the string is
        // passed through as written.
        markData.setLocationOnMap("60.60567, 29.3518");
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map});
        markData.setImageName("r19_09_dot_8");

        markData.setArrows(arrows);
        return markData;
    }

    /**
     * Points 10 to 19 share this shape: no text, location, types or image key is set, so those
     * fields keep whatever the MainSceneData constructor leaves in them.
     */
    public static MainSceneData getTestDataPoint10(){
        // An empty array rather than null, so a loop over these arrows runs zero times.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(10,10, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint11(){
        // Built the same way as point 10; only the number 11 passed to the constructor differs.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(11,11, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint12(){
        // Again only the number changes, so any setup added for one point in 10 to 19 has to be
        // repeated in each method.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(12,12, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint13(){
        // Same empty layout as point 10, with 13 passed twice.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(13,13, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint14(){
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(14,14, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint15(){
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(15,15, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint16(){
        // Same empty layout as point 10, with 16 passed twice.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(16,16, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint17(){
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(17,17, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint18(){
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(18,18, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint19(){
        // This is the last of the ten points that set nothing but an empty arrow array.
        ArrowInfo arrows[] = new ArrowInfo[]{};

        MainSceneData markData = new MainSceneData(19,19, 222);

        markData.setArrows(arrows);
        return markData;
    }

    public static MainSceneData getTestDataPoint20(){
        // Eight arrows, with floats from 0 to 315 in equal steps of 45 (0, 45, 90, and so on).
        // Their keys cover points 1 to 8 once each, though not in point order, so this point
        // reaches every other detailed point except 9. The distances are display text such as "2
        // 500 м.", with a space inside the number.
        ArrowInfo arrows[] = new ArrowInfo[]{
                new ArrowInfo(0f, "Парковка 2", "130 м.", "r19_01_parking2"),
                new ArrowInfo(45f, "Место прорыва танков через противотанковый ров", "100 м.", "r19_03_breakthrough_of_tanks"),
                new ArrowInfo(90f, "Начало исторического маршрута", "300 м.", "r19_02_start"),
                new ArrowInfo(135f, "Противотанковый ров выложенный камнями", "300 м.", "r19_04_antitank_ditch"),
                new ArrowInfo(180f, "Бои за высоты Мутаранта", "2 500 м.", "r19_05_mutoranta"),
                new ArrowInfo(225f, "Малое убежище №26 с бронекуполом", "730 м.", "r19_06_bronekupol_26"),
                new ArrowInfo(270f, "Дот №7", "20 м.", "r19_07_dot_7"),
                new ArrowInfo(315f, "Пушка Муолаа", "2 564 м.", "r19_08_muolaa")
        };

        MainSceneData markData = new MainSceneData(20,20, 222);

        markData.setMainInfoNameOfRoute("Исторический маршрут, заказник \"Раковые Озера\"");
        markData.setMainInfoNameOfPoint("Начало исторического маршрута");
        markData.setMainInfoDescription("Вы находитесь на местах кровопролитных боёв, проходивших здесь в конце февраля 1940 года. Укреплённый район Муолаа состоял из нескольких узлов сопротивления с долговременными сооружениями разных периодов постройки. 306-й стрелковый полк 62-й стрелковой дивизии захватил гряды, где Вы стоите сейчас, в смелой ночной атаке с 21 на 22 февраля 1940 года. ");
        // Six decimal places, against five for point 2, which shares this point's name and
        // description.
        markData.setLocationOnMap("60.603208, 29.351418");
        // The only method that lists two pictogram types, in the order Map then Info.
        markData.setAvailableTypes(new PictogramType[]{PictogramType.Map, PictogramType.Info});
        // This repeats point 2's image key, so an arrow targeting r19_02_start cannot tell point 2
        // from point 20 by key alone.
        markData.setImageName("r19_02_start");

        markData.setArrows(arrows);
        return markData;
    }
}
