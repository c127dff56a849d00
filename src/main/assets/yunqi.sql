CREATE TABLE chapter(chapter INTEGER, title TEXT, size INTEGER);
CREATE TABLE chaptertitle(id INTEGER PRIMARY KEY, catid INTEGER, title TEXT, content TEXT, orderby INTEGER);
CREATE TABLE chapterinfo(id INTEGER PRIMARY KEY, aid INTEGER, title TEXT, content TEXT);
CREATE TABLE daydatamore(id INTEGER PRIMARY KEY, htmlid TEXT, des TEXT);
CREATE TABLE xuexing(fathermother TEXT, child TEXT);
CREATE TABLE daydata(id INTEGER PRIMARY KEY, day INTEGER, baby TEXT, mamititle TEXT, mami TEXT, title TEXT, content TEXT, htmlid TEXT, tip TEXT, question TEXT, answer TEXT);
CREATE TABLE weekdata(id INTEGER PRIMARY KEY, week INTEGER, bang TEXT, state TEXT, mamista TEXT, dietplan TEXT, exercisetitle TEXT, exercise TEXT, remind TEXT, tip TEXT, len TEXT, wei TEXT);
CREATE TABLE cook(id INTEGER PRIMARY KEY, name TEXT, pinyin TEXT, week INTEGER, first INTEGER, efficacy TEXT, material TEXT, methods TEXT, tips TEXT);
CREATE TABLE tip(id INTEGER PRIMARY KEY, title TEXT, htmlid TEXT);
INSERT INTO chaptertitle(id, catid, title, content, orderby)
WITH t(id, title) AS (VALUES
(1,'孕前检查'),(2,'孕前营养'),(3,'调整生活习惯'),(4,'孕前心理准备'),
(5,'早孕反应'),(6,'孕早期饮食'),(7,'孕早期注意事项'),(8,'第一次产检'),
(9,'认识胎动'),(10,'孕中期饮食'),(11,'孕中期运动'),(12,'孕中期检查'),
(13,'孕晚期饮食'),(14,'孕晚期睡眠'),(15,'准备待产包'),(16,'孕晚期检查'),
(17,'临产信号'),(18,'分娩方式'),(19,'分娩过程'),(20,'分娩时的配合'),
(21,'产后休养'),(22,'产后饮食'),(23,'母乳喂养'),(24,'产后恢复运动'))
SELECT id, (id-1)/4+1, title, '本篇简要介绍'||title||'的一些常识。', (id-1)%4+1 FROM t;
INSERT INTO chapter(chapter, title, size)
WITH c(chapter, title) AS (VALUES (1,'孕前准备'),(2,'孕早期'),(3,'孕中期'),(4,'孕晚期'),(5,'分娩'),(6,'产后'))
SELECT chapter, title, (SELECT count(*) FROM chaptertitle WHERE catid=c.chapter) FROM c;
INSERT INTO chapterinfo(id, aid, title, content)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<48)
SELECT i, (i-1)/2+1,
CASE i%2 WHEN 1 THEN '了解'||t.title ELSE t.title||'小贴士' END,
CASE i%2 WHEN 1 THEN '<p>'||t.title||'是这一阶段常见的话题。'||t.content||'</p><p>每个人情况不同，了解一些基本常识，遇到问题时心里更有数。</p>'
ELSE '<p>关于'||t.title||'，可以记住以下几点：</p><ul><li>生活规律，注意休息。</li><li>饮食均衡，少油少盐。</li><li>有疑问及时向医生咨询。</li></ul>' END
FROM n JOIN chaptertitle t ON t.id=(n.i-1)/2+1;
UPDATE chapterinfo SET content='<p>孕前检查可以帮助了解身体状况，为怀孕做好准备。</p><p><a href=''#image_1''><img src=''images/1_small.jpg''></a></p><p>点击图片可查看大图。</p>' WHERE id=1;
INSERT INTO xuexing(fathermother, child) VALUES
('OxO','O'),('OxA','A、O'),('OxB','B、O'),('OxAB','A、B'),
('AxO','A、O'),('AxA','A、O'),('AxB','A、B、AB、O'),('AxAB','A、B、AB'),
('BxO','B、O'),('BxA','A、B、AB、O'),('BxB','B、O'),('BxAB','A、B、AB'),
('ABxO','A、B'),('ABxA','A、B、AB'),('ABxB','A、B、AB'),('ABxAB','A、B、AB');
INSERT INTO daydatamore(id, htmlid, des)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<280),
t(k, title, txt) AS (VALUES
(0,'孕期营养','饮食宜多样、清淡，主食、蔬菜、水果、蛋奶和肉类搭配着吃。'),
(1,'适量运动','散步等轻缓活动有助于放松身心，运动量以不感到疲劳为宜。'),
(2,'保持好心情','保持心情平和，多和家人交流，有烦恼可以说出来。'),
(3,'睡个好觉','规律作息，睡前少看手机，卧室保持安静通风。'),
(4,'按时产检','按医生安排的时间做检查，可以提前记下想问的问题。'),
(5,'胎教小知识','可以听听舒缓的音乐，和宝宝说说话。'),
(6,'生活细节','穿宽松舒适的衣物和平底鞋，注意居家安全。'))
SELECT i, 'd'||i, '<h1>'||t.title||'</h1><p>孕'||((i-1)/7+1)||'周第'||((i-1)%7+1)||'天（第'||i||'天）。'||t.txt||'</p><p>以上为一般性建议，具体情况请听从医生的意见。</p>'
FROM n JOIN t ON t.k=n.i%7;
INSERT INTO daydata(id, day, baby, mamititle, mami, title, content, htmlid, tip, question, answer)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<280),
d(i, w, g) AS (SELECT i, (i-1)/7+1, CASE WHEN i<=14 THEN 0 WHEN i<=28 THEN 1 WHEN i<=84 THEN 2 WHEN i<=140 THEN 3 WHEN i<=196 THEN 4 WHEN i<=252 THEN 5 ELSE 6 END FROM n),
p(g, baby, mt, mami) AS (VALUES
(0,'身体在为孕育做准备，新生命即将开始。','备孕期','月经周期照常进行，保持规律作息，按医嘱补充叶酸。'),
(1,'受精卵正在着床，并开始慢慢发育。','孕初期','可能还没有明显感觉，有的人会有些疲倦。'),
(2,'胚胎发育很快，各个器官逐渐形成。','早孕反应','可能出现恶心、乏力、嗜睡等早孕反应，注意休息。'),
(3,'宝宝在羊水中活动，身体逐渐长大。','身体变化','早孕反应逐渐减轻，胃口变好，腹部慢慢隆起。'),
(4,'宝宝的感官在发育，能听到外界的声音。','身体负担','腹部明显隆起，可能感到腰背酸、腿脚容易疲劳。'),
(5,'宝宝体重增加较快，皮下脂肪逐渐增多。','孕晚期','身体负担加重，可能出现尿频、睡眠不太安稳。'),
(6,'宝宝已基本发育成熟，准备和你见面。','待产准备','可能有下坠感，留意临产信号，做好待产准备。')),
t(k, title, txt) AS (VALUES
(0,'孕期营养','饮食宜多样、清淡。'),
(1,'适量运动','轻缓活动有助于放松身心。'),
(2,'保持好心情','心情平和，多和家人交流。'),
(3,'睡个好觉','规律作息，睡前少看手机。'),
(4,'按时产检','按医生安排的时间做检查。'),
(5,'胎教小知识','听听音乐，和宝宝说说话。'),
(6,'生活细节','穿着舒适，注意居家安全。')),
q(k, question, answer) AS (VALUES
(0,'孕期可以吃水果吗？','可以，适量吃新鲜水果，注意洗净，不要过量。'),
(1,'孕期可以养宠物吗？','如需接触宠物，注意卫生、勤洗手，具体可咨询医生。'),
(2,'孕期能坐飞机出行吗？','要视孕周和身体状况而定，出行前请咨询医生。'),
(3,'孕期可以染发吗？','建议尽量避免，如有需要请先咨询医生。'),
(4,'孕期每天怎么喝水？','少量多次饮用温开水，以不感口渴为宜。'),
(5,'孕期可以泡澡吗？','建议以淋浴为主，水温不宜过高。'))
SELECT d.i, d.i-1, '第'||d.i||'天（孕'||d.w||'周）：'||p.baby,
CASE WHEN d.i%3=1 THEN p.mt END, p.mami,
t.title||'（第'||d.i||'天）', t.txt||'点击查看详情。', 'd'||d.i,
CASE d.i%5 WHEN 0 THEN '注意休息，保持心情愉快。' WHEN 1 THEN '饮食均衡，多吃新鲜蔬果。' WHEN 2 THEN '适量活动，避免久坐久站。' WHEN 3 THEN '按时产检，有不适及时就医。' ELSE '多喝温水，保证充足睡眠。' END,
q.question, q.answer
FROM d JOIN p ON p.g=d.g JOIN t ON t.k=d.i%7 JOIN q ON q.k=d.i%6;
INSERT INTO tip(id, title, htmlid)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<280),
t(k, title) AS (VALUES (0,'饮食均衡最重要'),(1,'动一动更轻松'),(2,'保持好心情'),(3,'睡眠要充足'),(4,'别错过产检'),(5,'试试音乐胎教'),(6,'注意居家安全'))
SELECT i, t.title||'（第'||i||'天）', 'd'||i FROM n JOIN t ON t.k=n.i%7;
INSERT INTO cook(id, name, pinyin, week, first, efficacy, material, methods, tips)
WITH v(id, name, pinyin, a, aq, b, bq, c) AS (VALUES
(1,'番茄炒蛋','fanqiechaodan','番茄','2个','鸡蛋','2个','炒'),
(2,'清蒸鲈鱼','qingzhengluyu','鲈鱼','1条','葱丝','少许','蒸'),
(3,'山药排骨汤','shanyaopaigutang','排骨','300克','山药','200克','炖'),
(4,'红枣小米粥','hongzaoxiaomizhou','小米','100克','红枣','5颗','煮'),
(5,'菠菜炒蛋','bocaichaodan','菠菜','200克','鸡蛋','2个','炒'),
(6,'鲫鱼豆腐汤','jiyudoufutang','鲫鱼','1条','豆腐','200克','炖'),
(7,'蒸蛋羹','zhengdangeng','鸡蛋','2个','葱花','少许','蒸'),
(8,'南瓜粥','nanguazhou','大米','100克','南瓜','200克','煮'),
(9,'西兰花炒虾仁','xilanhuachaoxiaren','虾仁','150克','西兰花','200克','炒'),
(10,'香菇蒸鸡','xiangguzhengji','鸡肉','300克','香菇','5朵','蒸'),
(11,'冬瓜排骨汤','dongguapaigutang','排骨','300克','冬瓜','300克','炖'),
(12,'瘦肉粥','shourouzhou','大米','100克','瘦肉','80克','煮'),
(13,'芹菜炒牛肉','qincaichaoniurou','牛肉','200克','芹菜','150克','炒'),
(14,'清蒸南瓜','qingzhengnangua','南瓜','300克','枸杞','少许','蒸'),
(15,'莲藕排骨汤','lianoupaigutang','排骨','300克','莲藕','200克','炖'),
(16,'燕麦粥','yanmaizhou','燕麦','60克','牛奶','200毫升','煮'),
(17,'胡萝卜炒肉丝','huluobochaorousi','猪肉','150克','胡萝卜','1根','炒'),
(18,'清蒸鳕鱼','qingzhengxueyu','鳕鱼','200克','姜丝','少许','蒸'),
(19,'玉米胡萝卜汤','yumihuluobotang','玉米','1根','胡萝卜','1根','煮'),
(20,'黑米粥','heimizhou','黑米','80克','红豆','30克','煮'),
(21,'木耳炒山药','muerchaoshanyao','山药','200克','木耳','30克','炒'),
(22,'豆腐蒸蛋','doufuzhengdan','豆腐','150克','鸡蛋','2个','蒸'),
(23,'黄豆猪蹄汤','huangdouzhutitang','猪蹄','1只','黄豆','50克','炖'),
(24,'紫薯粥','zishuzhou','大米','100克','紫薯','1个','煮'),
(25,'青椒炒鸡丁','qingjiaochaojiding','鸡肉','200克','青椒','1个','炒'),
(26,'肉末蒸茄子','roumozhengqiezi','茄子','2根','肉末','80克','蒸'),
(27,'番茄牛腩汤','fanqieniunantang','牛腩','300克','番茄','2个','炖'),
(28,'鸡蛋挂面','jidanguamian','挂面','100克','鸡蛋','1个','煮'),
(29,'虾仁炒蛋','xiarenchaodan','虾仁','100克','鸡蛋','3个','炒'),
(30,'清蒸虾','qingzhengxia','鲜虾','300克','姜丝','少许','蒸'),
(31,'莲子银耳汤','lianziyinertang','银耳','1朵','莲子','30克','炖'),
(32,'山药粥','shanyaozhou','大米','100克','山药','150克','煮'),
(33,'荷兰豆炒肉片','helandouchaoroupian','猪肉','150克','荷兰豆','200克','炒'),
(34,'粉蒸排骨','fenzhengpaigu','排骨','300克','蒸肉米粉','50克','蒸'),
(35,'萝卜牛肉汤','luoboniuroutang','牛肉','250克','白萝卜','300克','炖'),
(36,'花生粥','huashengzhou','大米','100克','花生','30克','煮'),
(37,'蒜蓉西兰花','suanrongxilanhua','西兰花','300克','蒜末','少许','炒'),
(38,'清蒸豆腐','qingzhengdoufu','豆腐','300克','葱花','少许','蒸'),
(39,'乌鸡汤','wujitang','乌鸡','半只','红枣','5颗','炖'),
(40,'鸡丝面','jisimian','面条','100克','鸡胸肉','80克','煮'),
(41,'芦笋炒虾仁','lusunchaoxiaren','虾仁','150克','芦笋','200克','炒'),
(42,'蜂蜜蒸山药','fengmizhengshanyao','山药','300克','蜂蜜','少许','蒸'),
(43,'海带排骨汤','haidaipaigutang','排骨','300克','海带','100克','炖'),
(44,'绿豆粥','lvdouzhou','大米','80克','绿豆','40克','煮'),
(45,'青菜炒香菇','qingcaichaoxianggu','青菜','300克','香菇','6朵','炒'),
(46,'清蒸鲫鱼','qingzhengjiyu','鲫鱼','1条','姜丝','少许','蒸'),
(47,'花生猪蹄汤','huashengzhutitang','猪蹄','1只','花生','50克','炖'),
(48,'红薯粥','hongshuzhou','大米','100克','红薯','1个','煮'),
(49,'蚝油生菜','haoyoushengcai','生菜','300克','蚝油','1勺','炒'),
(50,'鸡蛋蒸肉饼','jidanzhengroubing','肉末','200克','鸡蛋','1个','蒸'),
(51,'玉米排骨汤','yumipaigutang','排骨','300克','玉米','1根','炖'),
(52,'菠菜粥','bocaizhou','大米','100克','菠菜','100克','煮'),
(53,'清炒土豆丝','qingchaotudousi','土豆','2个','青椒','1个','炒'),
(54,'蒸芋头','zhengyutou','芋头','300克','白糖','少许','蒸'),
(55,'冬瓜虾仁汤','dongguaxiarentang','冬瓜','300克','虾仁','100克','煮'),
(56,'八宝粥','babaozhou','糯米','80克','杂豆','50克','煮'),
(57,'木须肉','muxurou','猪肉','150克','鸡蛋','2个','炒'),
(58,'清蒸黄鱼','qingzhenghuangyu','黄鱼','1条','葱丝','少许','蒸'),
(59,'枸杞鸽子汤','gouqigezitang','鸽子','1只','枸杞','少许','炖'),
(60,'黑芝麻糊','heizhimahu','黑芝麻','50克','糯米粉','30克','煮'),
(61,'西芹炒百合','xiqinchaobaihe','西芹','200克','百合','50克','炒'),
(62,'蒸杂粮','zhengzaliang','红薯','1个','玉米','1根','蒸'),
(63,'牛骨汤','niugutang','牛骨','500克','胡萝卜','1根','炖'),
(64,'玉米粥','yumizhou','玉米糁','80克','大米','50克','煮'),
(65,'韭菜炒蛋','jiucaichaodan','韭菜','150克','鸡蛋','3个','炒'),
(66,'蒜蓉蒸扇贝','suanrongzhengshanbei','扇贝','6个','蒜末','少许','蒸'),
(67,'香菇鸡汤','xianggujitang','鸡肉','400克','香菇','6朵','炖'),
(68,'核桃粥','hetaozhou','大米','100克','核桃仁','30克','煮'),
(69,'茭白炒肉','jiaobaichaorou','猪肉','150克','茭白','2根','炒'),
(70,'清蒸带鱼','qingzhengdaiyu','带鱼','300克','姜丝','少许','蒸'),
(71,'丝瓜蛋汤','siguadantang','丝瓜','1根','鸡蛋','2个','煮'),
(72,'南瓜小米粥','nanguaxiaomizhou','小米','80克','南瓜','150克','煮'),
(73,'清炒豆芽','qingchaodouya','黄豆芽','300克','葱花','少许','炒'),
(74,'枸杞蒸鸡','gouqizhengji','鸡肉','300克','枸杞','少许','蒸'),
(75,'鲜虾豆腐汤','xianxiadoufutang','豆腐','200克','鲜虾','150克','煮'),
(76,'红豆粥','hongdouzhou','大米','80克','红豆','40克','煮'),
(77,'香菇油菜','xiangguyoucai','油菜','300克','香菇','6朵','炒'),
(78,'虾皮蒸冬瓜','xiapizhengdonggua','冬瓜','300克','虾皮','少许','蒸'),
(79,'冬瓜老鸭汤','donggualaoyatang','鸭肉','500克','冬瓜','200克','炖'),
(80,'鸡肉粥','jirouzhou','大米','100克','鸡肉','80克','煮'))
SELECT id, name, pinyin,
CASE WHEN (id-1)%4<2 THEN 2*((id-1)/4+1) ELSE 2*((id-1)/4+1)-1 END,
CASE WHEN (id-1)%4=0 THEN 1 ELSE 0 END,
name||'用'||a||'和'||b||'做成，口味清淡，适合孕期日常食用。',
a||aq||char(10)||b||bq||char(10)||'盐少许',
'1．准备好'||a||'和'||b||'，清洗处理干净。'||char(10)||
CASE c
WHEN '炒' THEN '2．锅中放少许油烧热，下'||a||'翻炒。'||char(10)||'3．加入'||b||'炒至熟透，调味即可。'
WHEN '蒸' THEN '2．将'||a||'和'||b||'一起装盘，放入蒸锅。'||char(10)||'3．大火蒸至熟透，取出稍凉即可。'
WHEN '炖' THEN '2．将'||a||'放入砂锅，加足量清水小火慢炖。'||char(10)||'3．加入'||b||'继续炖至熟烂，调味即可。'
ELSE '2．锅中加水烧开，放入'||a||'煮至软熟。'||char(10)||'3．加入'||b||'再煮片刻，调味即可。' END,
CASE c
WHEN '炒' THEN '少油少盐，火候不宜过大。'
WHEN '蒸' THEN '食材要新鲜，蒸熟蒸透再食用。'
WHEN '炖' THEN '汤品宜少盐，撇去浮油更清爽。'
ELSE '宜温热食用，不要过烫。' END
FROM v;
INSERT INTO weekdata(id, week, bang, state, mamista, dietplan, exercisetitle, exercise, remind, tip, len, wei)
WITH w(i, len, wei) AS (VALUES
(1,'0','0'),(2,'0','0'),(3,'0','0'),(4,'1','0'),(5,'2','0'),(6,'4','1'),(7,'10','1'),(8,'16','1'),
(9,'23','2'),(10,'31','4'),(11,'41','7'),(12,'54','14'),(13,'74','23'),(14,'87','43'),(15,'101','70'),(16,'116','100'),
(17,'130','140'),(18,'142','190'),(19,'153','240'),(20,'256','300'),(21,'267','360'),(22,'278','430'),(23,'289','500'),(24,'300','600'),
(25,'345','660'),(26,'356','760'),(27,'366','875'),(28,'376','1000'),(29,'386','1150'),(30,'399','1300'),(31,'411','1500'),(32,'420','1700'),
(33,'430','1900'),(34,'440','2100'),(35,'450','2380'),(36,'460','2600'),(37,'470','2850'),(38,'480','3050'),(39,'490','3250'),(40,'500','3400')),
g(g, bang, state, mamista, diet, ext, ex, remind, tip) AS (VALUES
(0,'受孕与着床阶段','新生命刚刚开始，受精卵正在着床。','大多还没有明显感觉，注意规律作息。','饮食清淡均衡，按医嘱补充叶酸。','散步','每天散步二十分钟左右，步伐放松。','避免接触烟酒，谨慎用药。','放松心情，顺其自然。'),
(1,'胚胎期，器官开始形成','胚胎发育很快，心脏等器官开始形成。','可能出现恶心、乏力、嗜睡。','少食多餐，选择清淡易消化的食物。','舒展运动','做些简单的伸展，动作轻柔缓慢。','确认怀孕后按医生建议建档产检。','早孕反应明显时多休息。'),
(2,'胎儿初具人形','胎儿初具人形，手脚逐渐分开。','早孕反应可能仍在，情绪容易波动。','多吃新鲜蔬果，适量摄入蛋奶。','散步','饭后慢慢散步，避免剧烈运动。','按时进行早期产检。','有不适及时告诉医生。'),
(3,'进入平稳的孕中期','宝宝身体比例更协调，开始有小动作。','胃口逐渐变好，精神好转。','注意蛋白质和钙的摄入，不必刻意多吃。','孕妇瑜伽','在专业指导下做些简单瑜伽动作。','按时做中期检查。','可以开始准备宽松的衣物。'),
(4,'可能开始感到胎动','宝宝越来越活跃，可能开始感到胎动。','腹部明显隆起，体重稳步增加。','饮食多样，适量吃鱼、蛋、豆制品。','散步','每天适量散步，注意补充水分。','留意胎动，记录身体变化。','和宝宝说说话吧。'),
(5,'宝宝越来越活跃','宝宝在羊水中活动频繁，听觉逐渐发育。','可能出现腰背酸痛，容易疲劳。','控制甜食，主食粗细搭配。','骨盆运动','做些简单的骨盆放松动作，量力而行。','按时产检，注意血压和体重。','睡觉时可以用枕头垫一垫。'),
(6,'宝宝感官逐步发育','宝宝感官逐步发育，对声音有反应。','腹部变大，行动开始不太灵便。','少量多餐，注意补充铁和钙。','散步','放慢步伐，避免长时间站立。','注意休息，留意身体变化。','可以听听舒缓的音乐。'),
(7,'进入孕晚期','宝宝体重增长加快，活动空间变小。','可能出现尿频、睡眠不安稳。','饮食清淡，少盐少糖。','呼吸练习','练习缓慢深长的呼吸，帮助放松。','产检次数增加，按时检查。','开始准备待产包。'),
(8,'宝宝快速长胖','宝宝皮下脂肪增多，越来越圆润。','身体负担加重，容易疲倦。','适量吃优质蛋白和新鲜蔬果。','散步','在家人陪同下慢慢散步。','熟悉去医院的路线。','外出时尽量有人陪伴。'),
(9,'足月待产','宝宝基本发育成熟，随时可能出生。','可能有下坠感，留意临产信号。','吃些易消化的食物，保持体力。','呼吸练习','练习分娩时用得上的呼吸方法。','有临产信号及时去医院。','放松心情，迎接宝宝。'))
SELECT w.i, w.i, '孕'||w.i||'周：'||g.bang, '孕'||w.i||'周，'||g.state, g.mamista,
g.diet||'推荐食谱：'||(SELECT group_concat(name,'、') FROM cook WHERE week=w.i),
g.ext, g.ex, g.remind, g.tip, w.len, w.wei
FROM w JOIN g ON g.g=(w.i-1)/4;
